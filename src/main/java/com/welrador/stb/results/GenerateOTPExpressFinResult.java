package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;

/**
 * Holds the result of the OTP generation call. The parser fills it through startElement and
 * setValue.
 */
public class GenerateOTPExpressFinResult implements GenericComplexType {

    private boolean success;

    public ResultVirement resultVirement;

    public ResultVirement getResultVirement() {
        return resultVirement;
    }

    public void setResultVirement(ResultVirement resultVirement) {
        this.resultVirement = resultVirement;
    }

    public class ResultVirement {

        public String idUnique;
        public String resultGeneratingOTP;
        public String id;

        public String getIdUnique() {
            return idUnique;
        }

        public void setIdUnique(String idUnique) {
            this.idUnique = idUnique;
        }

        public String getResultGeneratingOTP() {
            return resultGeneratingOTP;
        }

        public void setResultGeneratingOTP(String resultGeneratingOTP) {
            this.resultGeneratingOTP = resultGeneratingOTP;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "GenerateOTPExpressResult{" + "resultGeneratingOTP=" + ", success=" + success + '}';
    }

    /**
     * startElement("return"), or "Fault" for a SOAP fault, must come first, because resultVirement
     * is only created there. A "faultstring" value goes into the same field as a normal "return"
     * value, so callers read one field for either outcome.
     */
    @Override
    public void setValue(String fildName, String value) {
        if (fildName.equals("return") || fildName.equals("faultstring")) {
            resultVirement.setResultGeneratingOTP(value);
        }
        if (fildName.equals("Id")) {
            resultVirement.setId(value);
        }
        if (fildName.equals("IdUnique")) {
            resultVirement.setIdUnique(value);
        }
    }

    @Override
    public void startElement(String fildName) {
        // Each "return" or "Fault" element replaces resultVirement, so only the last one is kept.
        if (fildName.equals("return") || fildName.equals("Fault")) {
            resultVirement = new ResultVirement();
        }
    }
}

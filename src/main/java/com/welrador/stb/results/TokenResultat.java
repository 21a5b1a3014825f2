/*
 * Takes name/value pairs and copies the values named token1, token2 and token3 into static fields
 * of Utils, where any code reading Utils sees them; element starts and faultstring values are
 * ignored.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.utils.Utils;

public class TokenResultat  implements GenericComplexType {
    @Override
    public void startElement(String elem) {
    }
    @Override
    public void setValue(String resourceName, String value) {
        if(resourceName.equals("token1")){
            Utils.token1 = value;
        }else if(resourceName.equals("token2")) {
            Utils.token2 = value;
        }else if(resourceName.equals("token3")) {
            Utils.token3 = value;
        }else if(resourceName.equals("faultstring")) {

        }
    }

    }

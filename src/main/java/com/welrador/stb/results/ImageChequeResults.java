package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.ImageCheque;

public class ImageChequeResults implements GenericComplexType {

    private ImageCheque imgaeCheque;
    private boolean success;

    public ImageCheque getImgaeCheque() {
        return imgaeCheque;
    }

    public void setImgaeCheque(ImageCheque imgaeCheque) {
        this.imgaeCheque = imgaeCheque;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * startElement("return") must come first, because imgaeCheque is null until then.
     */
    @Override
    public void setValue(String fildName, String value) {
        if (fildName.equals("Recto")) {
            imgaeCheque.setRecto(value);
        }
        if (fildName.equals("Verso")) {
            imgaeCheque.setVerso(value);
        }
    }

    @Override
    public void startElement(String fildName) {
        // A later "return" replaces the earlier image object.
        if (fildName.equals("return") ) {
            imgaeCheque = new ImageCheque();
        }
    }
}

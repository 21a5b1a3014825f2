/*
 * Holds the recto and verso images of one cheque, read from element events: startElement("return")
 * creates the ImageCheque, and setValue then fills its Recto and Verso fields as plain strings.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.ImageCheque;

public class ImageChequeResults implements GenericComplexType {

    private ImageCheque imageCheque;
    private boolean success;

    public ImageCheque getImageCheque() {
        return imageCheque;
    }

    public void setImageCheque(ImageCheque imageCheque) {
        this.imageCheque = imageCheque;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * startElement("return") must come first, because imageCheque is null until then.
     */
    @Override
    public void setValue(String fildName, String value) {
        if (fildName.equals("Recto")) {
            imageCheque.setRecto(value);
        }
        if (fildName.equals("Verso")) {
            imageCheque.setVerso(value);
        }
    }

    @Override
    public void startElement(String fildName) {
        // A second "return" element replaces the object and discards the values set before it, so
        // only the last one is kept.
        if (fildName.equals("return") ) {
            imageCheque = new ImageCheque();
        }
    }
}

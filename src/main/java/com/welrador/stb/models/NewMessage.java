package com.welrador.stb.models;

/**
 * Reply to a sent message: the "return" text of the response.
 */
public class NewMessage {

    private String destinataire;

    public void setDestinataire(String destinataire) {
        this.destinataire = destinataire;
    }
}

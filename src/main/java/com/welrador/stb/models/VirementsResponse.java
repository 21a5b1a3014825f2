package com.welrador.stb.models;

/**
 * One transfer of the REST history (HistoriqueResponse); no field of it is read yet.
 */
public class VirementsResponse {
}

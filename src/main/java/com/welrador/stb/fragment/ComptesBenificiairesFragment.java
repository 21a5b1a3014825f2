/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.welrador.stb.fragment;

public class ComptesBenificiairesFragment {
}

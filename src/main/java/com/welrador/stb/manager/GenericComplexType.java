package com.welrador.stb.manager;

/**
 * Callbacks through which STBApiManager hands a parsed answer to a results.* class: every start
 * tag by its local name, then the text of every leaf element ("" when empty).
 */
public interface GenericComplexType {
    void startElement(String elementName);

    void setValue(String elementName, String value);
}

package com.lorvano.helper;

/** Declared by the screens that read JSON; the parsing itself is done with org.json. */
public class JSONParser {
}

package com.lorvano.pojo;

/** Declared by the screens; they hold no instances yet. */
public class Item {
}

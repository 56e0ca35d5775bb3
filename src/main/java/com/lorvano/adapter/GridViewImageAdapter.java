package com.lorvano.adapter;

/** Declared by the screens; they hold no instances yet. */
public class GridViewImageAdapter {
}

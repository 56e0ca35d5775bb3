/*
 * Holds one downloads entry's title, image and id. They can only be written through the setters.
 */
package com.lorvano.pojo;

/** One file of the downloads list. */
public class ImageItemAlbum {

    private String title;
    private String image;
    private String id;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setId(String id) {
        this.id = id;
    }
}

/*
 * Mutable record of one saved file: its name, URI and size text, plus book and deleting flags.
 */
package com.lordera.tv.clw.model.books;

public class AllSavedFile {
    public String nameFile;
    public boolean isBook;
    public String uri;
    public String sizeFile;
    public boolean isDelleting;

    public AllSavedFile()
    {

    }

}

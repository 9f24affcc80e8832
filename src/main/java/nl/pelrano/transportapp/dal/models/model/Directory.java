/*
 * A node in a tree of named directories: each Directory holds child Directory objects and Document
 * objects. It is Serializable, so a whole tree can be serialized together with its children.
 */
package nl.pelrano.transportapp.dal.models.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Directory implements Serializable {

    private String name;
    private ArrayList<Directory> subDirectories;
    private ArrayList<Document> documents;


    /**
     * Starts with empty, modifiable child and document lists.
     */
    public Directory(String name) {
        this.name = name;
        this.subDirectories = new ArrayList<Directory>();
        this.documents = new ArrayList<Document>();
    }

    /**
     * Stores the given lists by reference, so the caller and this directory share them.
     */
    public Directory(String name, ArrayList<Directory> subDirectories, ArrayList<Document> documents) {
        this.name = name;
        this.documents = documents;
        this.subDirectories = subDirectories;
    }


    public String getName() {
        return this.name;
    }


    /**
     * Returns the live list; adding or removing through it changes this directory.
     */
    public ArrayList<Directory> getSubDirectories() {
        return this.subDirectories;
    }


    public ArrayList<Document> getDocuments() {
        return this.documents;
    }
}

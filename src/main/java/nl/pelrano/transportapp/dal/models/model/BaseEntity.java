/*
 * Abstract base for entities that expose a nullable Long id.
 */
package nl.pelrano.transportapp.dal.models.model;

public abstract class BaseEntity {

    public abstract Long getId();

}

/*
 * Holds one truck row: a Long key plus the truck and trailer as two independent strings, with
 * plain getters and setters.
 */
package nl.pelrano.transportapp.dal.models.model;

/**
 * Entity mapped to table TRUCK.
 */
public class Truck extends BaseEntity {

    private Long id;
    private String truck;
    /**
     * trailer is kept apart from truck, so either one can be null on its own.
     */
    private String trailer;

    public Truck() {
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTruck() {
        return truck;
    }

    public void setTruck(String truck) {
        this.truck = truck;
    }

    public String getTrailer() {
        return trailer;
    }

    public void setTrailer(String trailer) {
        this.trailer = trailer;
    }
}

/*
 * Holds one location row: address parts, country and coordinates, all as strings, with getters,
 * setters and one formatting method. getFormattedAddressString joins only street, housenumber,
 * zipcode and city, so country, latitude and longitude never appear in it.
 */
package nl.pelrano.transportapp.dal.models.model;

/**
 * Entity mapped to table TRANSPORT_ASSIGNMENT_LOCATION.
 */
public class TransportAssignmentLocation extends BaseEntity {

    private Long id;
    private String city;
    private String street;
    private String housenumber;
    private String zipcode;
    private String country;
    /**
     * latitude and longitude are strings, so callers must parse them before doing any arithmetic.
     */
    private String latitude;
    private String longitude;

    public TransportAssignmentLocation() {
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getHousenumber() {
        return housenumber;
    }

    public void setHousenumber(String housenumber) {
        this.housenumber = housenumber;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /** The address on one line, e.g. "Kerkstraat 12, 1234 AB Utrecht". */
    public String getFormattedAddressString() {
        // The parts are simply concatenated: a null part comes out as the text null, and an empty
        // part still leaves its separator, so an empty housenumber gives "Kerkstraat , 1234 AB
        // Utrecht".
        return street + " " + housenumber + ", " + zipcode + " " + city;
    }
}

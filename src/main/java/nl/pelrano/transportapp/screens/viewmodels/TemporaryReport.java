/*
 * Final holder pairing a vehicle identification and description with its VehicleReportType; the
 * fields stay public and writable after construction.
 */
package nl.pelrano.transportapp.screens.viewmodels;

public final class TemporaryReport {
    public String vehicleIdentificaton;
    public String description;
    public VehicleReportType type;

    public TemporaryReport (String identification, String description, VehicleReportType type){
        super();
        this.vehicleIdentificaton = identification;
        this.description = description;
        this.type = type;
    }

}

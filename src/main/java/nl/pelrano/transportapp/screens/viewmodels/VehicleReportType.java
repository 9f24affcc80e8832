/*
 * Names the two kinds of vehicle report: toString gives each kind's key string and actionbarTitle
 * reads its localized screen title from resources. getReportType maps a key back to its constant,
 * returning null for any other string; a null argument throws NullPointerException from equals.
 */
package nl.pelrano.transportapp.screens.viewmodels;

import android.content.res.Resources;

import nl.pelrano.transportapp.R;

public enum VehicleReportType {
    DAMAGE {
        public String toString(){
            return "report_damage";
        }
        public String actionbarTitle(Resources res){
            return res.getString(R.string.vehicle_main_title_damage);
        }
    },
    MAINTENANCE {

        public String toString(){
            return "report_maintenance";
        }
        public String actionbarTitle(Resources res){
            return res.getString(R.string.vehicle_main_title_maintenance);
        }
    };

    public abstract String toString();
    public abstract String actionbarTitle(Resources res);

    public static VehicleReportType getReportType(String typeString){
        if(typeString.equals("report_maintenance")){
            return VehicleReportType.MAINTENANCE;
        }else if(typeString.equals("report_damage")){
            return VehicleReportType.DAMAGE;
        }

        return null;
    }
}

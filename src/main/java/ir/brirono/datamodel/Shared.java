/*
 * Carries two lists Gson reads from one JSON object, age groups under "agesHome" and cons-and-pros
 * maps under "consNPros"; a list whose key is absent stays null.
 */
package ir.brirono.datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Shared {

    @SerializedName("agesHome")
    private ArrayList<HomeAgeModel> agesHome;

    @SerializedName("consNPros")
    private ArrayList<ConsNProsMapModel> consNPros;

    public ArrayList<HomeAgeModel> getAgesHome() {
        return agesHome;
    }

    public void setAgesHome(ArrayList<HomeAgeModel> agesHome) {
        this.agesHome = agesHome;
    }

    public ArrayList<ConsNProsMapModel> getConsNPros() {
        return consNPros;
    }

    public void setConsNPros(ArrayList<ConsNProsMapModel> consNPros) {
        this.consNPros = consNPros;
    }
}

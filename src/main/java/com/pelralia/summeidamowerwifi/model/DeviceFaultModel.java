package com.pelralia.summeidamowerwifi.model;

import java.io.Serializable;

/**
 * One row of the mower's history: a fault (time, reason) or a cutting run (start and end, or end
 * and voltage), as two texts.
 */
public class DeviceFaultModel implements Serializable {

    /**
     * What each text means depends on the row kind: fault time and reason, or the two values of a
     * cutting run.
     */
    private final String information1;
    private final String information2;

    public DeviceFaultModel(String information1, String information2) {
        this.information1 = information1;
        this.information2 = information2;
    }

    public String getInformation1() {
        return information1;
    }

    public String getInformation2() {
        return information2;
    }
}

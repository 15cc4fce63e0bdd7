/*
 * Pairs a date string with an electricity value rounded to two decimal places.
 */
package rici.roplug.open.bll.bean;

import java.math.BigDecimal;

public class SocketElectricityData {

    private String date;
    private float electricity;

    public SocketElectricityData() { }
    
    public SocketElectricityData(String date, float electricity)
    {
        this.date = date;
        // The exact float goes through BigDecimal and is rounded half-up to 2 places, so 1.236f
        // becomes 1.24. The no-argument constructor leaves date null and electricity 0.
        this.electricity = new BigDecimal(electricity).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public String getDate() {
        return date;
    }

    public float getElectricity() {
        return electricity;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setElectricity(float electricity)
    {
        // Uses the same rounding as the constructor, so a value stored by either route is rounded
        // to two decimals.
        this.electricity = new BigDecimal(electricity).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}

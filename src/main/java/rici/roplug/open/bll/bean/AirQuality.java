/*
 * Mutable holder for one air reading from a device. Its overloaded constructors fill growing
 * subsets of the values and leave the rest at their defaults, and setAirQuality keeps the
 * air-quality value within a fixed range.
 */
package rici.roplug.open.bll.bean;

/**
 * @category 空气数据存储对象
 */
public class AirQuality 
{	
	private String macAddress;
	private String dateTime;
	private int O2;
	private int flammableGas;	
	private int airQuality;
	private boolean buzzer;
	private boolean aperture;
	
	/**
	 * Leaves every field at its default: null strings, zero numbers, false flags.
	 */
	public AirQuality()
	{
		
	}
	
	public AirQuality(int airQuality, boolean buzzer, boolean aperture)
	{
		this.airQuality = airQuality;
		this.buzzer = buzzer;
		this.aperture = aperture;
	}
	
	public AirQuality(int airQuality, int O2, boolean buzzer, boolean aperture)
	{
		this.airQuality = airQuality;
		this.buzzer = buzzer;
		this.aperture = aperture;
		this.O2 = O2;
	}
	
	/**
	 * Like the other constructors, this one stores airQuality as given, without the 0..100 clamp
	 * that setAirQuality applies.
	 */
	public AirQuality(int airQuality, int O2, int flammableGas, boolean buzzer, boolean aperture)
	{
		this.airQuality = airQuality;
		this.buzzer = buzzer;
		this.aperture = aperture;
		this.O2 = O2;
		this.flammableGas = flammableGas;
	}
	
	/// <summary>
    /// 构造函数
    /// </summary>
    public AirQuality(String macAddress, int airQuality)
    {
        this.macAddress = macAddress;
        this.airQuality = airQuality;
    }
   
    /// <summary>
    /// 空气质量
    /// </summary>
    public int getAirQuality() { 
    		return this.airQuality; 
    }
    
    /**
     * Stays null until setDateTime is called; no constructor sets it.
     */
    public String getDateTime() {
    		return this.dateTime;
    }

    public int getFlammableGas() { 
    		return this.flammableGas; 
    }

    /**
     * Only the two-argument constructor or setMacAddress sets this; otherwise it is null.
     */
    public String getMacAddress() {
    		return this.macAddress; 
    }
    
    public int getO2() { 
    		return this.O2; 
    }
    
    public boolean isAperture() {
    		return this.aperture; 
    }
    
    public boolean isBuzzer() {
    		return this.buzzer;    	
    }
    
    /**
     * Clamps into 0..100: for example, 130 becomes 100, -7 becomes 0, and 55 is kept.
     */
    public void setAirQuality(int value) 
    { 
    		this.airQuality =  Math.min(100, Math.max(0, value)); 
    }
	
    public void setAperture(boolean value) {
    		this.aperture = value;   	
    }
	
    public void setBuzzer(boolean value) {
    		this.buzzer = value; 
    }
  
    public void setDateTime(String value) {
    		this.dateTime = value;     	
    }
   
    public void setFlammableGas(int value) { 
    		this.flammableGas=value; 
    }
    
    public void setMacAddress(String value) {
    		this.macAddress = value; 
    }
  
    public void setO2(int value) { 
    		this.O2=value; 
    }
}

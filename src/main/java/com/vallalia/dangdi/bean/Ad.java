package com.vallalia.dangdi.bean;

/**
 * Plain bean with no argument checks. Fields stay 0, null or false until their setters run.
 */
public class Ad
{
	private int id;// ad id
	
	private String name;
	
	/**
	 * supplierId and supplierName are set separately, so nothing keeps them consistent with each
	 * other.
	 */
	private int supplierId;
	
	private String supplierName;
	
	private String url;
	
	/**
	 * The three supplier flags are independent of each other. Their "is" getters expose them as
	 * the boolean properties supplierSigned, supplierAutonym and supplierLicense.
	 */
	private boolean supplierSigned;
	
	private boolean supplierAutonym;
	
	private boolean supplierLicense;
	
	/**
	 * @return the id
	 */
	public int getId()
	{
		return id;
	}
	
	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * @return the supplierId
	 */
	public int getSupplierId()
	{
		return supplierId;
	}
	
	/**
	 * @return the supplierName
	 */
	public String getSupplierName()
	{
		return supplierName;
	}
	
	/**
	 * @return the url
	 */
	public String getUrl()
	{
		return url;
	}
	
	/**
	 * @return the supplierAutonym
	 */
	public boolean isSupplierAutonym()
	{
		return supplierAutonym;
	}
	
	/**
	 * @return the supplierLicense
	 */
	public boolean isSupplierLicense()
	{
		return supplierLicense;
	}
	
	/**
	 * @return the supplierSigned
	 */
	public boolean isSupplierSigned()
	{
		return supplierSigned;
	}
	
	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id)
	{
		this.id = id;
	}
	
	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * @param supplierAutonym
	 *            the supplierAutonym to set
	 */
	public void setSupplierAutonym(boolean supplierAutonym)
	{
		this.supplierAutonym = supplierAutonym;
	}
	
	/**
	 * @param supplierId
	 *            the supplierId to set
	 */
	public void setSupplierId(int supplierId)
	{
		this.supplierId = supplierId;
	}
	
	/**
	 * @param supplierLicense
	 *            the supplierLicense to set
	 */
	public void setSupplierLicense(boolean supplierLicense)
	{
		this.supplierLicense = supplierLicense;
	}
	
	/**
	 * @param supplierName
	 *            the supplierName to set
	 */
	public void setSupplierName(String supplierName)
	{
		this.supplierName = supplierName;
	}
	
	/**
	 * @param supplierSigned
	 *            the supplierSigned to set
	 */
	public void setSupplierSigned(boolean supplierSigned)
	{
		this.supplierSigned = supplierSigned;
	}
	
	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url)
	{
		this.url = url;
	}
	
}

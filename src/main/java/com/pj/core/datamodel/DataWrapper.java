package com.pj.core.datamodel;

import com.pj.core.utilities.ConvertUtility;
import com.pj.core.utilities.StringUtility;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class DataWrapper extends HashMap<String, Object> implements Cacheable
{
	private static final long serialVersionUID = 7900630258174086874L;
	
	/**
	 * this downcasts from double to int
	 */
	public Integer getInt(String key)
	{
		// intValue truncates toward zero, so "3.9" gives 3.
		return getDouble(key).intValue();
	}
	
	/**
	 * this downcasts from double to float
	 */
	public Float getFloat(String key)
	{
		return getDouble(key).floatValue();
	}
	
	/**
	 * Every numeric getter reads the value's string form and reparses it as a double, so the
	 * narrower getters inherit that parsing.
	 */
	public Double getDouble(String key)
	{
		return ConvertUtility.parseDouble(getString(key));
	}
	
	/**
	 * this downcasts from double to long
	 */
	public Long getLong(String key)
	{
		// Going through a double loses precision above 2^53, so large longs may not come back
		// exact.
		return getDouble(key).longValue();
	}
	
	/**
	 * this method also automatically converts objects to strings
	 */
	public String getString(String key)
	{
		return StringUtility.toString(this.get(key));
	}
	
	@Override
	public Object getObject(String key)
	{
		return this.get(key);
	}
	
	@Override
	public void setObject(String key, Object obj)
	{
		this.put(key, obj);
	}
	
	//unchecked cast to whatever type the caller expects
	@SuppressWarnings("unchecked")
	public <T> T easyGetObject(String key)
	{
		return (T) this.get(key);
	}
	
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(String key)
	{
		Object obj = this.get(key);
		if(obj instanceof List<?>)
		{
			return (List<T>) obj;
		}
		else
		{
			return null;
		}
		
		
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getObjectAndIgnoreList(String key)
	{
		Object obj = this.get(key);
		
		// A collection yields its first element in iterator order, or null when it is empty; other
		// values pass through unchanged.
		if(obj instanceof Collection<?>)
		{
			Collection<T> collection = (Collection<T>) obj;
			if(collection != null && collection.size() > 0)
				obj = collection.iterator().next();
			else
				obj = null;
		}
		return (T) obj;
	}
}

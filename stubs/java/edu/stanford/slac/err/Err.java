package edu.stanford.slac.err;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the unavailable error log library: one error log per application name. The
 * program only opens it; its errors go through Message.
 */
public class Err
{
	private static Map<String, Err> instances = new HashMap<String, Err>();

	/**
	 * Hidden default constructor.
	 */
	private Err()
	{}

	/**
	 * @return the error log of the named application, created on the first call
	 */
	public static synchronized Err getInstance(String name)
	{
		Err err = instances.get(name);
		if (err == null) {
			err = new Err();
			instances.put(name, err);
		}
		return err;
	}
}

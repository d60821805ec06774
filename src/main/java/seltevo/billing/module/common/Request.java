package seltevo.billing.module.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the server; its parameters are what gets posted.
 */
public class Request
{
	private final Map<String, String> parameters = new LinkedHashMap<String, String>();

	public void setModule(String module)
	{
		parameters.put("module", module);
	}

	public void setAction(String action)
	{
		parameters.put("action", action);
	}

	public Map<String, String> getParameters()
	{
		return parameters;
	}
}

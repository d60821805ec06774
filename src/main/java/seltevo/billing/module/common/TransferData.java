/*
 * Sends a request's parameters as a form-encoded HTTP POST to the server address and keeps the raw
 * reply bytes, which getDocument then parses as XML. postData must run before getDocument, since
 * only a post sets the reply, and each post replaces the previous one.
 */
package seltevo.billing.module.common;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import ru.seltevo.common.Utils;

/**
 * The exchange with one server: a request posted form-encoded, its XML reply read back.
 */
public class TransferData
{
	private final String address;
	/**
	 * Null until the first postData that reads a reply.
	 */
	private byte[] reply;

	public TransferData(String address)
	{
		this.address = address;
	}

	public void postData(Request request, boolean debug) throws Exception
	{
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : request.getParameters().entrySet())
		{
			// Parameters are joined with & in the order they were set, e.g. module=a&action=b.
			if (body.length() > 0)
			{
				body.append('&');
			}
			// Keys and values are both encoded: a key "a b" with value "x&y" becomes a+b=x%26y.
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		if (debug)
		{
			System.out.println("post " + address + ": " + body);
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		// Asking for output makes HttpURLConnection send a POST rather than a GET.
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = connection.getOutputStream())
		{
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Reading the reply throws on an HTTP error status, and reply then keeps its previous
		// content.
		try (InputStream in = connection.getInputStream())
		{
			reply = Utils.readByBlock(in);
		}
	}

	/**
	 * The reply to the last post, parsed.
	 */
	public Document getDocument(boolean debug) throws Exception
	{
		if (debug)
		{
			System.out.println("reply: " + new String(reply, StandardCharsets.UTF_8));
		}
		// Parsed with the factory's defaults, so without namespace awareness.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(reply));
	}
}

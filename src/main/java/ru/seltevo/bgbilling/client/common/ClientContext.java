package ru.seltevo.bgbilling.client.common;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import javax.jws.WebService;
import javax.swing.JOptionPane;
import javax.xml.namespace.QName;
import javax.xml.ws.Service;

import ru.seltevo.common.client.AbstractBGUPanel;

/**
 * The client's context for its panels, made for one server.
 */
public class ClientContext implements AbstractBGUPanel.Context {

    private final String address;

    public ClientContext(String address) {
        this.address = address;
    }

    /**
     * A JAX-WS port of the service, published on the server as a service named like the
     * interface, at the interface's simple name.
     */
    public <T> T getPort(Class<T> serviceClass) throws MalformedURLException {
        String name = serviceClass.getSimpleName();
        QName serviceName = new QName(serviceClass.getAnnotation(WebService.class).targetNamespace(), name);
        return Service.create(new URL(address + "/" + name + "?wsdl"), serviceName).getPort(serviceClass);
    }

    /**
     * Prints the error and shows its message to the user.
     */
    @Override
    public void processException(Throwable e) {
        e.printStackTrace();
        Throwable cause = e instanceof ExecutionException ? e.getCause() : e;
        JOptionPane.showMessageDialog(null, cause.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
}

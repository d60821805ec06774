package ru.seltevo.bgbilling.client.common;

import java.util.concurrent.ExecutionException;

import javax.jws.WebService;
import javax.swing.JOptionPane;
import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.soap.SOAPBinding;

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
     * A JAX-WS port of the service, published on the server under the interface's simple name.
     */
    public <T> T getPort(Class<T> serviceClass) {
        QName name = new QName(serviceClass.getAnnotation(WebService.class).targetNamespace(), serviceClass.getSimpleName());
        Service service = Service.create(name);
        service.addPort(name, SOAPBinding.SOAP11HTTP_BINDING, address + "/" + serviceClass.getSimpleName());
        return service.getPort(name, serviceClass);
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

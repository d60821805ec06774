/*
 * Stand-in for the billing server, which can't be had here: a small HTTP server on the JDK's
 * HttpServer with its data in the files beside it in stubs/. It serves the base setup, the module
 * and plugin parameters, the shell tasks typed on its standard input and the EntityService.
 * Started as: BillingServerStub <port>
 */
package ru.seltevo.stubs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.jws.WebService;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.ws.Endpoint;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import ru.seltevo.bgbilling.common.BGException;
import ru.seltevo.common.Preferences;
import ru.seltevo.common.Utils;
import ru.seltevo.oss.kernel.entity.common.bean.EntitySpec;
import ru.seltevo.oss.kernel.entity.common.bean.EntitySpecAttr;
import ru.seltevo.oss.kernel.entity.common.service.EntityService;

public class BillingServerStub {

    /** The data files: setup.properties, params.properties, entity-specs.properties. */
    private static final File DATA = new File("stubs");

    private final BlockingQueue<String> tasks = new LinkedBlockingQueue<>();

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), System.in);
    }

    /**
     * Serves on the port (0: any free one); each line of tasks is a shell task handed out once.
     */
    public static HttpServer start(int port, InputStream tasks) throws Exception {
        BillingServerStub stub = new BillingServerStub();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(tasks, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    stub.tasks.add(line.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        reader.setDaemon(true);
        reader.start();

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/setup", exchange -> send(exchange, "text/plain", Files.readAllBytes(new File(DATA, "setup.properties").toPath())));
        server.createContext("/", stub::action);
        Endpoint.create(new EntityServiceStub()).publish(server.createContext("/EntityService"));
        server.start();
        System.out.println("Billing server stand-in at http://localhost:" + server.getAddress().getPort());
        return server;
    }

    private void action(HttpExchange exchange) {
        try {
            Map<String, String> request = new HashMap<>();
            for (String pair : new String(Utils.readByBlock(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
                int pos = pair.indexOf('=');
                if (pos > 0) {
                    request.put(URLDecoder.decode(pair.substring(0, pos), "UTF-8"), URLDecoder.decode(pair.substring(pos + 1), "UTF-8"));
                }
            }
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = (Element) doc.appendChild(doc.createElement("data"));
            root.setAttribute("status", "ok");
            String action = request.get("action");
            if ("ShellTaskGet".equals(action)) {
                String task = tasks.poll();
                root.setAttribute("task", task == null ? "" : task);
            } else if ("admin".equals(request.get("module")) && "GetModulePluginParams".equals(action)) {
                params(doc, root);
            } else {
                root.setAttribute("status", "error");
                root.setAttribute("message", "unknown action: " + request.get("module") + "." + action);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
            send(exchange, "text/xml", out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    /**
     * params.properties holds module.<id>.<key>=<value> and plugin.<name>.<key>=<value> lines.
     */
    private static void params(Document doc, Element root) throws Exception {
        Element modules = (Element) root.appendChild(doc.createElement("moduleParams"));
        Element plugins = (Element) root.appendChild(doc.createElement("pluginParams"));
        Map<String, Element> owners = new HashMap<>();
        for (Map.Entry<String, String> e : new Preferences(new File(DATA, "params.properties").toURI().toURL()).entrySet()) {
            String[] parts = e.getKey().split("\\.", 3);
            boolean module = parts[0].equals("module");
            Element owner = owners.computeIfAbsent(parts[0] + "." + parts[1], k -> {
                Element element = (Element) (module ? modules : plugins).appendChild(doc.createElement(parts[0]));
                element.setAttribute("id", parts[1]);
                return element;
            });
            Element param = (Element) owner.appendChild(doc.createElement("param"));
            param.setAttribute("key", parts[2]);
            param.setAttribute("value", e.getValue());
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The entity specs of entity-specs.properties, a line a spec:
     * <id>=<title>;<attribute id>:<title>:<type>;...
     */
    @WebService(endpointInterface = "ru.seltevo.oss.kernel.entity.common.service.EntityService",
            targetNamespace = "http://service.common.entity.kernel.oss.seltevo.ru/",
            serviceName = "EntityService", portName = "EntityService")
    public static class EntityServiceStub implements EntityService {

        @Override
        public EntitySpec entitySpecGet(int entitySpecId) throws BGException {
            String line;
            try {
                line = new Preferences(new File(DATA, "entity-specs.properties").toURI().toURL()).get(String.valueOf(entitySpecId));
            } catch (Exception e) {
                throw new BGException("entity specs not read", e);
            }
            if (line == null) {
                throw new BGException("unknown entity spec: " + entitySpecId);
            }
            String[] parts = line.split(";");
            EntitySpec spec = new EntitySpec();
            spec.setId(entitySpecId);
            spec.setTitle(parts[0]);
            for (int i = 1; i < parts.length; i++) {
                String[] attr = parts[i].split(":");
                EntitySpecAttr specAttr = new EntitySpecAttr();
                specAttr.setId(Integer.parseInt(attr[0].trim()));
                specAttr.setTitle(attr[1]);
                specAttr.setType(Integer.parseInt(attr[2].trim()));
                spec.getAttributeList().add(specAttr);
            }
            return spec;
        }
    }
}

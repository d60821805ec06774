/*
 * Holds the client's configuration as one shared instance that layers three sources: inherited
 * preferences loaded from a URL, key=value lines from a per-user settings file in the home
 * directory, and per-module and per-plugin parameter sets fetched from the server's admin module.
 * initSetup must run first. It builds the instance, reads the user file and then requests the
 * parameter sets; until it has run, getInstance returns null. Lookups through get and sub let
 * user-file values win over inherited ones. User changes reach disk only through saveUserConfig,
 * which rewrites the whole file.
 */
package ru.seltevo.bgbilling.client.util;

import seltevo.billing.module.admin.TransferManager;
import seltevo.billing.module.common.Request;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.seltevo.common.ParameterMap;
import ru.seltevo.common.Preferences;
import ru.seltevo.common.Utils;
import ru.seltevo.common.XMLUtils;

public class ClientSetup extends Preferences {

    /**
     * Assigned once by initSetup; later calls to initSetup leave it unchanged, so a different URL
     * passed afterwards has no effect.
     */
    static private ClientSetup setup;

    /**
     * Folder and file names used by getLocalSettingsFile when the system properties
     * local.setting.folder.name and local.setting.file.name are absent.
     */
    private static final String LOCAL_SETTINGS_DIR_NAME = ".bgbilling";

    private static final String LOCAL_SETTINGS_FILE_NAME = "config";

    /**
     * Overlay consulted before the inherited values in get and sub, and replaced as a whole by
     * loadUserConfig.
     */
    protected Preferences userProperties = new Preferences();

    /**
     * Keyed by the id attribute text of each module or plugin element, which is why the int module
     * id is looked up with String.valueOf.
     */
    private Map<String, Preferences> modulesParameters = new HashMap<>();
    private Map<String, Preferences> pluginsParameters = new HashMap<>();

    public static void initSetup(URL p) {
        if (setup == null) {
            setup = new ClientSetup(p);
            setup.loadUserConfig();
            setup.reInitParams();
        }
    }

    /**
     * The maps are replaced only when the status check passes. Otherwise they keep their previous
     * contents, which are empty before the first success.
     */
    public void reInitParams(){
        // Asks the admin module for GetModulePluginParams; the reply's moduleParams and
        // pluginParams elements are then found anywhere in the document through the // path.
        Request request = new Request();
        request.setModule("admin");
        request.setAction("GetModulePluginParams");
        Document doc = TransferManager.getDocument(request);
        if(ClientUtils.checkStatus(doc)){
            Element moduleNode = XMLUtils.selectElement(doc, "//moduleParams");
            Element pluginNode = XMLUtils.selectElement(doc, "//pluginParams");
            // If either element is missing from a passing reply, its map becomes empty rather than
            // keeping the old contents, because getParamsMap returns an empty map for null.
            modulesParameters=getParamsMap(moduleNode,true);
            pluginsParameters=getParamsMap(pluginNode,false);
        }
    }

    /**
     * Builds one Preferences per element. For example, a module element with id "5" holding a
     * param with key "a" and value "1" gives "5" -> {a=1}. getElementsByTagName searches all
     * descendants, so nested param elements are included; a repeated key or id keeps the last one
     * read.
     */
    private Map<String, Preferences> getParamsMap(Element paramsElement, boolean isModule){
        Map<String, Preferences> resultMap = new HashMap<>();
        if(paramsElement!=null && paramsElement.hasChildNodes()) {
            NodeList list = paramsElement.getElementsByTagName(isModule ? "module" : "plugin");
            for (int index = 0; index < list.getLength(); index++) {
                NodeList listParam = ((Element) list.item(index)).getElementsByTagName("param");
                Map<String, String> paramsMap = new HashMap<>();
                for (int paramIndex = 0; paramIndex < listParam.getLength(); paramIndex++) {
                    Element element = (Element) listParam.item(paramIndex);
                    paramsMap.put(element.getAttribute("key"), element.getAttribute("value"));
                }
                resultMap.put(((Element) list.item(index)).getAttribute("id"), new Preferences(paramsMap));
            }
            return resultMap;
        }
        return resultMap;
    }

    public static ClientSetup getInstance() {
        return setup;
    }

    private ClientSetup(URL p) {
        super(p);
    }

    @Override
    public String get(String key, String def) {
        // The null check skips the overlay entirely; def is passed only to the inherited lookup,
        // so a user value is returned even when the inherited one exists.
        if (this.userProperties != null) {
            String result = this.userProperties.get(key, null);
            if (result != null) {
                return result;
            }
        }
        return super.get(key, def);
    }

    /**
     * Splits each line at its first '=', so "a=b=c" gives key "a" and value "b=c"; lines without
     * '=' are skipped. A read error stops reading, but the keys read so far are still installed.
     */
    public void loadUserConfig() {
        Preferences properties = new Preferences();
        File file = getLocalSettingsFile();
        if (file != null) {
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(
                                new FileInputStream(file), "UTF-8"
                        )
                );
                String line = null;
                while ((line = reader.readLine()) != null) {
                    int pos = line.indexOf('=');
                    if (pos < 0 || pos >= line.length()) {
                        continue;
                    }
                    String key = line.substring(0, pos);
                    String value = line.substring(pos + 1);
                    properties.set(key, value);
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even when the file is missing or reading failed, so the overlay becomes whatever
        // was read, possibly empty.
        this.userProperties = properties;
    }

    /**
     * Writes only the user overlay, not the inherited or server values. The file is truncated and
     * rewritten with keys sorted as strings, so b=2 then a=1 is saved as a=1, b=2. If the file is
     * missing or unwritable, nothing is saved and no error is raised.
     */
    public void saveUserConfig() {
        Preferences properties = getUserConfig();
        try {
            File file = getLocalSettingsFile();
            if (file != null && file.canWrite()) {
                OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
                if (properties != null) {
                    List<String> keys = new ArrayList<>();
                    for (Map.Entry<String, String> e : properties.entrySet()) {
                        keys.add(e.getKey());
                    }
                    Collections.sort(keys);

                    for (String key : keys) {
                        fileWriter.write(key);
                        fileWriter.write("=");
                        fileWriter.write(properties.get(key));
                        fileWriter.write("\n");
                    }
                }
                fileWriter.flush();
                fileWriter.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Добавляет в данный конфиг все параметры из переданной карты
     */
    public void putAll(Map<String, String> map) {
        // Writes into the inherited data, not the user overlay, so saveUserConfig does not persist
        // these entries and a user value with the same key still wins in get.
        data.putAll(map);
    }

    /**
     * Удаляет из данного конфига записи, ключ которых
     * начинается с переданного префикса. Данный метод работает по простому
     * алгоритму key.startsWith(prefix).
     * 
     * @param prefix префикс ключей.
     */
    public void removeAllWithPrefix(String prefix) {
        // Removing through the iterator rather than the map keeps the traversal valid while
        // entries are deleted.
        Iterator<String> iter = data.keySet().iterator();
        while (iter.hasNext()) {
            if (iter.next().startsWith(prefix)) {
                iter.remove();
            }
        }
    }

    /**
     * Удаляет параметры из пользовательского конфига, ключ которых
     * начинается с переданного префикса. Данный метод работает по простому
     * алгоритму key.startsWith(prefix).
     * 
     * @param prefix префикс ключей.
     */
    public void removeAllWithPrefixFromUserConfig(String prefix) {
        // Only the in-memory overlay changes; the file keeps the removed keys until saveUserConfig
        // runs.
        Preferences props = getUserConfig();
        Iterator<Map.Entry<String,String>> it = props.entrySet().iterator();
        while ( it.hasNext() ) {
            if (it.next().getKey().startsWith(prefix)) {
                it.remove();
            }
        }
    }

    public Preferences getUserConfig() {
        return this.userProperties;
    }

    /**
     * Возвращает локальный файл настроек клиента, при необходимости создавая его.
     * 
     */
    static File getLocalSettingsFile() {
        // Stays null if the folder path is taken by a non-directory or on any exception; callers
        // treat null as "no file". With the defaults the path is user.home, then .bgbilling, then
        // config.
        File result = null;
        try {
            String folderName = System.getProperty("local.setting.folder.name", LOCAL_SETTINGS_DIR_NAME);
            File file = new File(System.getProperty("user.home") + File.separator + folderName);
            if (!file.exists()) {
                file.mkdir();
            }
            if (file.isDirectory()) {
                String fileName = System.getProperty("local.setting.file.name", LOCAL_SETTINGS_FILE_NAME);
                file = new File(file.getAbsoluteFile() + File.separator + fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Re-checked because createNewFile may not have created anything, and the name
                // could belong to a directory.
                if (file.exists() && file.isFile()) {
                    result = file;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Возвращает адреса указанного сервиса и адрес, указанный в общем user.email.
     * 
     * @param key имя сервиса
     * 
     * @return список email'ов
     */
    public List<String> getUserEmail(String key) {
        /*
         * Получаем адреса сервиса и общий user.email
         */
        String userEmailOther = get(key + ".email","");
        // The result lists user.email first, then each item from Utils.toList of the service value
        // that differs from it; for example, user.email a with items [a, b] gives [a, b].
        String userEmail = get("user.email", null);
        List<String> emailList = new ArrayList<>();
        List<String> list = null;

        if (Utils.notBlankString(userEmailOther)) {
            list = Utils.toList(userEmailOther);
        }

        if (Utils.notBlankString(userEmail)) {
            emailList.add(userEmail);
            if (list != null && list.size() > 0) {
                for (String email : list) {
                    if (email.equals(userEmail))
                        continue;
                    emailList.add(email);
                }
            } else {
                return emailList;
            }
        } else {
            if (list != null && list.size() > 0) {
                emailList.addAll(list);
            } else {
                // When both values are blank, the result is an empty list, never null.
                return emailList;
            }
        }

        return emailList;
    }

    /**
     * Сохраняет адреса без учета оного из общего user.email, который
     * сохраняется отдельно.
     * 
     * @param key имя сервиса
     * @param emailList список адресов
     */
    public void saveUserEmail(String key, List<String> emailList) {
        // Drops the shared address and joins the rest with commas; for example, user.email a with
        // [a, b, c] stores "b,c" under key + ".email". The comparison is exact, so a case variant
        // of the shared address is kept.
        String userEmail = get("user.email", null);
        StringBuilder sb = new StringBuilder();
        for (String email : emailList) {
            if (email.equals(userEmail))
                continue;
            if (sb.length() > 0)
                sb.append(',');
            sb.append(email);
        }
        // Stored in the user overlay and then the whole user file is rewritten.
        getUserConfig().set(key + ".email", sb.toString());
        saveUserConfig();
    }

    @Override
    public ParameterMap sub(String prefix) {
        // Entries from super.sub are copied as returned; user entries overwrite them after the
        // prefix is cut off, so prefix "mail." and user key "mail.host" give "host".
        Map<String, String> result = new HashMap<>();
        for(Map.Entry<String, String> e : super.sub(prefix).entrySet()){
            result.put(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : userProperties.entrySet()) {
        	String param_name = e.getKey();
        	if (param_name.startsWith(prefix)) {
        		String param_value = e.getValue();
        		String suffix = param_name.substring(prefix.length(), param_name.length());
        		result.put(suffix, param_value);
        	}
        }
        return new ParameterMap.DefaultParameterMap(result);
    }

    public Preferences getModuleParameterPreferences(int mid){
        // Returns null for an unknown id, or before any reInitParams call has passed its status
        // check.
        return modulesParameters.get(String.valueOf(mid));
    }

    public Preferences getPluginParameterPreferences(String mid){
        return pluginsParameters.get(mid);
    }

    public String getModuleParameterValue(int mid,String key,String def){
        Preferences moduleParameters=modulesParameters.get(String.valueOf(mid));
        // Returns null, not def, when the module id is unknown; def applies only when the module
        // exists but lacks the key.
        return moduleParameters==null ? null : moduleParameters.get(key,def);
    }

    public String getPluginParameterValue(String mid,String key,String def){
        Preferences pluginParameters=pluginsParameters.get(mid);
        // Same rule as for modules: null for an unknown plugin id, def only for a missing key.
        return pluginParameters==null ? null : pluginParameters.get(key,def);
    }

}

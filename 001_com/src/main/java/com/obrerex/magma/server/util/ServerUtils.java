/*
 * Static helpers for a servlet application. They derive the scheme, host, port and context URLs
 * from incoming requests, and parse and build query strings. They also add session ids to URLs,
 * read each user's language and character set from the session, and match this machine against the
 * configured cluster server records. The derived URLs and port are cached in static fields by
 * initializeBaseUrls(request, context), and that call must run before getServerBaseUrl,
 * getServerRootUrl, getServerPort or anything built on them, which throw until then. The https
 * flag is rewritten by every getServerRootUrl call and is shared by all threads.
 */
package com.obrerex.magma.server.util;

import com.obrerex.constants.CommonConstants;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLUtils;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.db.scheduler.model.ServerEnvMaster;
import com.dalrario.security.bean.UserBean;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ServerUtils implements IServerConstants {
    /**
     * Cached by initializeBaseUrls; null, or -1 for the port, means not yet initialized, and the
     * matching getters throw EHRuntimeException in that state.
     */
    private static String serverBaseUrl = null;
    private static String serverRootUrl = null;
    private static int serverPort = -1;
    private static String localUrl = null;
    /**
     * Per-thread profiling clocks. Because of withInitial, a thread that never started a timer
     * gets a start time read only when profile(false) first asks for it, after the end time was
     * set, so the difference is not positive and nothing is logged.
     */
    private static final ThreadLocal<Long> startTime = ThreadLocal.withInitial(System::currentTimeMillis);
    private static final ThreadLocal<Long> endTime = ThreadLocal.withInitial(System::currentTimeMillis);
    /**
     * Query-string keys in this list are left out of getRequestParameters and so never reach the
     * map it returns.
     */
    private static final String[] RESERVED_PARAMS = { "temprandomvalue" };
    /**
     * Servlet matrix-parameter form of the session id, placed after the path and before any '?'.
     */
    private static final String JSESSION_ID_PREFIX = ";jsessionid=";

    /**
     * Host name and IP of this machine, filled on first use by getSystemServerName and
     * getSystemServerIP and then reused.
     */
    private static String LOCAL_SERVER_NAME = null;
    private static String LOCAL_SERVER_IP = null;

    private static String contextName = null;

    /**
     * Written both by initializeBaseUrls and by every getServerRootUrl call.
     */
    private static boolean isSecure = false;

    public static void profileInSession(String fromMethodName, char mode) {
        // no-op
    }

    /**
     * Starts the profiling timer when timerSwitchFlag is true, otherwise logs the
     * elapsed time in seconds and milliseconds since the timer was started.
     * Only active when info logging is enabled.
     */
    public static void profile(String fromMethodName, boolean timerSwitchFlag) {
        // With info logging off, neither clock is touched, so a later call made with logging on
        // may see a start time from a much earlier call.
        if (Logger.isInfoEnabled(ServerUtils.class)==false)
            return;
        

            if (timerSwitchFlag){
                startTime.set(System.currentTimeMillis());
            }else {
                // The end time is stored per thread before it is read back, so the difference uses
                // this thread's own start time.
                endTime.set(System.currentTimeMillis());
                long profileval = endTime.get() - startTime.get();

                // Example: a start at 1000 ms and an end at 3500 ms give 2500, logged as secs [2]
                // (integer division) and millisecs [2500].
                if (profileval > 0) {
                    Logger.info("Time taken to execute  [" + fromMethodName + "] = secs [" + (profileval / 1000) + "], millisecs = [" + profileval + "]", ServerUtils.class);
                }
             }
    }

    /**
     * @param req
     * @param context
     */
    public static void initializeBaseUrls(HttpServletRequest req, ServletContext context) {
        // getServerContextBaseUrl calls getServerRootUrl, which also sets isSecure; the check
        // below sets it again from the base URL, with the same result.
        serverBaseUrl = getServerContextBaseUrl(req);
        serverRootUrl = getServerRootUrl(req);
        // The port is taken as the container reports it, not from the admin configuration that
        // getHTTPServerPort reads.
        serverPort = req.getServerPort();
        if (serverBaseUrl.startsWith("https")) {
            isSecure = true;
        } else {
            isSecure = false;
        }
        // Stores the web application's real file-system path as well, so one call fills every
        // cached value.
        initializeBaseUrls(context);
    }

    /**
     * Returns whether the last inspected request URL used https.
     * @return
     */
    public static boolean isHttpsEnabled() {
        // Reflects whichever request getServerRootUrl or initializeBaseUrls inspected last, from
        // any thread, not only the startup request.
        return isSecure;    
    }

    /**
     * Returns the HTTP server port from the admin configuration.
     * @return
     */
    public static int getHTTPServerPort() {
        return AdminConfigUtils.getHttpServerPort();
    }

    /**
     * @param context
     */
    public static void initializeBaseUrls(ServletContext context) {
        // Per the servlet API this can be null when the container cannot turn the path into a
        // file-system path, and getLocalPath then returns null.
        localUrl = context.getRealPath("/");
    }

    public static String getLocalPath() {
        return localUrl;
    }

    public static void setContextName(String cName) {
        contextName = cName;
    }

    /**
     * Returns whatever setContextName stored, which may differ from the request-based overload
     * below.
     */
    public static String getContextName() {
        return contextName;
    }

    public static String getContextName(HttpServletRequest req) {
        return req.getContextPath();
    }

    public static Map<String, String> getUrlParameters(String url) {
        return getUrlParameters(url, null);
    }

    /**
     * Returns null when url is empty or has no '?'. Only the text between the first and second '='
     * of a pair becomes its value, and a pair without a value gets "". If decoding fails, the raw
     * value is stored.
     */
    public static Map<String, String> getUrlParameters(String url, String encoding) {
        Map<String, String> mapParams = null;

        if (!StringUtils.isNull(url)) {
            int pos = url.indexOf("?");

            if (pos > -1) {
                // A LinkedHashMap keeps the pairs in the order they appear; a repeated name keeps
                // the last value with the first position.
                mapParams = new LinkedHashMap<String, String>();
                url = url.substring(pos + 1);

                String pairs[] = url.split("&");

                for (String param : pairs) {
                    // Example: "p?x=1&y&z=2=3" gives x to "1" and z to "2". For y the split has
                    // one element, so nv[1] throws, the catch runs, and y maps to "".
                    String nv[] = param.split("=");

                    try {
                        mapParams.put(nv[0], URLUtils.decode(nv[1], encoding));
                    } catch (Exception e) {
                        // The fallback keeps the undecoded text when decoding itself fails, not
                        // only when the value is missing.
                        mapParams.put(nv[0], nv.length > 1 ? nv[1] : "");
                    }
                }
            }
        }

        return mapParams;
    }

    /**
     * Returns the query string parameters plus all other request parameters (first value of each).
     * For non-English users the values are re-encoded with the user's character set.
     * @param request
     * @return
     */
    public static Map<String, String> getAllRequestParameters(HttpServletRequest request) {
        return getAllRequestParameters(request, null);
    }

    public static Map<String, String> getAllRequestParameters(HttpServletRequest request, String encoding) {
        // Starts from the query-string keys plus jsessionid, so their order comes first and later
        // puts only overwrite or add.
        Map<String, String> map = getRequestParameters(request, encoding);

        if (map == null) {
            map = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        }

        // Every parameter the container parsed, including form-body fields, is added with its
        // first value, overwriting the query-string entry of the same name.
        Map<?, ?> reqMap = request.getParameterMap();
        if (reqMap != null) {
            Iterator<?> iterator = reqMap.keySet().iterator();
            String key = null;
            String[] values = null;

            while (iterator.hasNext()) {
                key = (String) iterator.next();
                values = request.getParameterValues(key);

                if (values != null && values.length > 0) {
                    // The language lookup runs for each key, and the value is re-encoded with the
                    // session user's character set only when the language is not English.
                    if (!CommonConstants.LOCALE_EN.equals(getLanguage(request))) {
                        values[0] = StringUtils.getEncodedString(values[0], getLanguageCharSet(request));
                    }

                    map.put(key, values[0]);
                }
            }
        }

        return map;
    }

    /**
     * It will return all oaram/value, excludes duplicate request keys
     * i.e if there is more than one issync(1/0) in query string then it will pick the one from parameterMap
     * 
     * @param request
     * @return Map
     */
    public static Map<String, String> getRequestParameters(HttpServletRequest request) {
        return getRequestParameters(request, null);
    }

    /**
     * same as getRequestParameters(request) but decodes the query string keys with the given encoding
     * and, for non-English users, re-encodes them with the user's character set.
     * @param request
     * @param encoding
     * @return
     */
    public static Map<String, String> getRequestParameters(HttpServletRequest request, String encoding) {
        // Synchronized and insertion-ordered, so keys follow their order in the raw query string.
        Map<String, String> map = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        Map<?, ?> parameterMap = request.getParameterMap();

        // The size check below makes a missing query string yield no query keys instead of
        // failing.
        String[] paramArray = StringUtils.split(request.getQueryString(), '&');

        int size = paramArray == null ? 0 : paramArray.length;

        String param = null;
        String key = null;
        int idx = 0;
        String[] paramNames = null;

        for (int i = 0; i < size; i++) {
            param = paramArray[i];
            idx = param.indexOf('=');

            // A pair needs a name before its '='; pairs without '=', or starting with '=', are
            // skipped.
            if (idx > 0) {
                key = URLUtils.decode(param.substring(0, idx), encoding);
                if (!CommonConstants.LOCALE_EN.equals(getLanguage(request))) {
                    key = StringUtils.getEncodedString(key, getLanguageCharSet(request));
                }

                // Only names the container also parsed are kept. A name repeated in the query
                // string is added to paramNames each time and put again with the same value.
                // Example: "a=1&temprandomvalue=9&b&a=2" leaves paramNames as [a, a].
                if (parameterMap.containsKey(key) && !ArrayUtils.contains(RESERVED_PARAMS, key)) {
                    paramNames = ArrayUtils.add(paramNames, key);
                }
            }
        }

        size = paramNames == null ? 0 : paramNames.length;

        for (int i = 0; i < size; i++) {
            key = paramNames[i];

            // getParameter gives the container's first value for the name, not the value written
            // at this position in the query string.
            map.put(key, request.getParameter(key));
        }

        // Added last, so a "jsessionid" query parameter the container parsed is replaced by the
        // session id whenever one exists.
        String sId = getRequestSessionId(request);

        if (sId != null) {
            map.put("jsessionid", sId);
        }

        return map;
    }

    public static String getRequestUrl(HttpServletRequest request) {
        return getServerContextBaseUrl(request) + (request.getQueryString() == null ? "" : "?" + request.getQueryString());
    }

    public static String getRequestUrl(HttpServletRequest request, String[][] removeParams) {
        return getRequestUrl(request, removeParams, null);
    }

    public static String getRequestUrl(HttpServletRequest request, String[][] removeParams, String encoding) {
        return getRequestUrl(request, removeParams, false, encoding);
    }

    public static String getRequestUrl(HttpServletRequest request, String[][] removeParams, boolean includeNulls) {
        return getRequestUrl(request, removeParams, includeNulls, null);
    }

    public static String getRequestUrl(HttpServletRequest request, String[][] removeParams, boolean includeNulls, String encoding) {
        // The pairs passed as removeParams are encoded and appended as the query string; the
        // request's own query string is not carried over.
        String url = getServerRootUrl(request) + request.getRequestURI();

        String qStr = getQueryString(removeParams, includeNulls, encoding);

        if (!StringUtils.isNull(qStr))
            url = url + qStr;

        return url;
    }

    public static String getServerContextBaseUrl(HttpServletRequest request) {
        return getServerRootUrl(request) + request.getContextPath() + '/';
    }

    public static String getCompleteRequestUrl(HttpServletRequest request) {
        StringBuilder url = new StringBuilder();

        // getRequestURL already holds scheme, host, port and path but no query, which is appended
        // separately.
        url.append(request.getRequestURL());
        if (request.getQueryString() != null) {
            url.append("?");
            url.append(request.getQueryString());
        }

        return url.toString();
    }

    public static String getServerRootUrl(HttpServletRequest request) {
        String requestUrl = request.getRequestURL().toString();
        // For the root context the path is "", so indexOf returns 0 and the idx > 0 branch does
        // not apply.
        int idx = requestUrl.indexOf(request.getContextPath());
        
        // Every call overwrites the shared isSecure flag, so isHttpsEnabled reflects whichever
        // request was inspected last, from any thread.
        if(requestUrl.startsWith("https://")){
            isSecure = true;
        }else {
            isSecure = false;
        }
                
        String[] url = requestUrl.split("/");
        String rootUrl = null;

        if (url.length >= 3) {
            StringBuffer sb = new StringBuffer();
            sb.append(url[0]);
            sb.append("/");
            sb.append("/");
            sb.append(url[2]);
            return sb.toString();
        } else if (idx > 0) {
            rootUrl = requestUrl.substring(0, idx);
        } else {
            // Last fallback: assumes http and appends the port unless StringUtils.isNull treats it
            // as null.
            rootUrl = "http://" + request.getServerName() + (StringUtils.isNull(request.getServerPort()) ? "" : (":" + request.getServerPort()));
        }

        return rootUrl;
    }

    public static String getRequestSessionId(HttpServletRequest request) {
        // The id the client sent by cookie or URL comes first, even when that session no longer
        // exists on the server.
        String sId = request.getRequestedSessionId();

        if (StringUtils.isNull(sId)) {
            // getSession(false) never creates a session, so with no requested id and no session
            // the result is null.
            HttpSession session = request.getSession(false);

            if (session != null) {
                sId = session.getId();
            }
        }

        return sId;
    }

    public static String embedJSessionId(String url, HttpServletRequest request) {
        return embedJSessionId(url, getRequestSessionId(request));
    }

    public static String embedJSessionId(String url, String sessionId) {
        // A null or empty URL or session id returns the URL as given.
        if (!StringUtils.isNull(url) && !StringUtils.isNull(sessionId)) {
            int qmIdx = url.indexOf("?");
            int jsIdx = url.indexOf(JSESSION_ID_PREFIX);

            // The URL is returned unchanged when it already carries the prefix, before the '?' if it has one.
            if (jsIdx > 0 && (qmIdx < 0 || jsIdx < qmIdx))
                return url;

            if (qmIdx > 0) {
                url = url.substring(0, qmIdx) + JSESSION_ID_PREFIX + sessionId + url.substring(qmIdx);
            } else {
                url = url + JSESSION_ID_PREFIX + sessionId;
            }
        }

        return url;
    }

    public static String getServerBaseUrl() {
        if (serverBaseUrl == null)
            throw new EHRuntimeException("Server Base URL is not initialized ");
        return serverBaseUrl;
    }

    public static String getServerResourcesUrl() {
        return getServerBaseUrl() + "serverresources" + "/";

    }

    public static String getServerRootUrl() {
        if (serverRootUrl == null)
            throw new EHRuntimeException("Server Root URL is not initialized ");

        return serverRootUrl;
    }

    public static int getServerPort() {
        if (serverPort == -1)
            throw new EHRuntimeException("Server Port is not initialized ");

        return serverPort;
    }

    public static String getEntryPointUrl(String entryPoint, String[][] params) {
        return getEntryPointUrl(entryPoint, params, null);
    }

    public static String getEntryPointUrl(String entryPoint, String[][] params, String encoding) {
        String url = entryPoint;

        // A null entry point returns null without building a query string.
        if (url != null) {
            String qStr = getQueryString(params, encoding);

            if (!StringUtils.isNull(qStr))
                url += qStr;
        }

        return url;
    }

    public static String getImageUrl(String[][] params) {
        return getImageUrl(params, null);
    }

    public static String getImageUrl(String[][] params, String encoding) {
        // Throws the initialization error from getServerBaseUrl when the base URL has not been
        // cached yet.
        String url = getServerBaseUrl() + "noContentServlet/MediaStreamer";
        String qStr = getQueryString(params, encoding);

        if (!StringUtils.isNull(qStr))
            url += qStr;

        return url;
    }

    public static String getQueryString(String[][] paramsArr) {
        return getQueryString(paramsArr, null);
    }

    public static String getQueryString(String[][] paramsArr, String encoding) {
        return getQueryString(false, paramsArr, encoding);
    }

    public static String getQueryString(String[][] paramsArr, boolean includeNulls) {
        return getQueryString(false, paramsArr, includeNulls, null);
    }

    public static String getQueryString(String[][] paramsArr, boolean includeNulls, String encoding) {
        return getQueryString(false, paramsArr, includeNulls, encoding);
    }

    /**
     * getQueryString(true, paramsArr)
     * @param excludeQuestionMark when true the query string starts with '&' instead of '?'
     * @param paramsArr
     * @return
     */
    public static String getQueryString(boolean excludeQuestionMark, String[][] paramsArr) {
        return getQueryString(excludeQuestionMark, paramsArr, false, null);
    }

    public static String getQueryString(boolean excludeQuestionMark, String[][] paramsArr, String encoding) {
        return getQueryString(excludeQuestionMark, paramsArr, false, encoding);
    }

    public static String getQueryString(boolean excludeQuestionMark, String[][] paramsArr, boolean includeNulls) {
        return getQueryString(excludeQuestionMark, paramsArr, includeNulls, null);
    }

    /**
     * Each row is {name, value}: only the value is URL-encoded, and the name is written as given.
     * Rows named jsessionid, in any case, are always dropped, and rows with a null value are
     * dropped unless includeNulls is set. Example: {{"a","1"},{"b",null},{"JSESSIONID","x"}} gives
     * "?a=1", or "&a=1" with excludeQuestionMark. A null or empty array gives "".
     */
    public static String getQueryString(boolean excludeQuestionMark, String[][] paramsArr, boolean includeNulls, String encoding) {
        StringBuffer sb = new StringBuffer();
        int totParams = paramsArr == null ? 0 : paramsArr.length;

        boolean first = true;
        int count = 0;
        while (totParams > 0 && count < totParams) {
            if ((!includeNulls && paramsArr[count][1] == null) || "jsessionid".equalsIgnoreCase(paramsArr[count][0])) {
                count++;
                continue;
            } else if (first && !excludeQuestionMark) {
                sb.append("?");
                first = false;
            } else {
                sb.append('&');
            }

            sb.append(paramsArr[count][0]);
            sb.append('=');
            sb.append(URLUtils.encode(paramsArr[count][1], encoding));
            count++;
        }

        return sb.toString();
    }

    public static String getQueryString(Map<?, ?> params) {
        return getQueryString(params, null);
    }

    public static String getQueryString(Map<?, ?> params, String encoding) {
        return getQueryString(false, params, encoding);
    }

    public static String getQueryString(boolean excludeQuestionMark, Map<?, ?> params) {
        return getQueryString(excludeQuestionMark, params, null);
    }

    /**
     * Same output rules as the array form, in the map's iteration order. There is no includeNulls
     * option: every value that StringUtils.isNull treats as null is skipped, and keys and values
     * are turned into text with toString.
     */
    public static String getQueryString(boolean excludeQuestionMark, Map<?, ?> params, String encoding) {
        StringBuffer sb = new StringBuffer();
        int totParams = params == null ? 0 : params.size();

        if (totParams > 0) {
            boolean first = true;
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (StringUtils.isNull(entry.getValue()) || "jsessionid".equalsIgnoreCase(entry.getKey().toString())) {
                    continue;
                } else if (first && !excludeQuestionMark) {
                    sb.append("?");
                    first = false;
                } else {
                    sb.append('&');
                }

                sb.append(entry.getKey());
                sb.append('=');
                sb.append(URLUtils.encode(entry.getValue().toString(), encoding));
            }
        }

        return sb.toString();
    }

    public static void main(String[] args) {
        System.out.println(embedJSessionId("http://localhost:8080/magma", "asdfasf"));
    }

    public static boolean urlCheck(String requestUrl) {

        if (!AdminConfigUtils.isClustered()) {
            return true;
        }

        String serverIp = getSystemServerIP();
        // The scheme is the one of the checked URL.
        String scheme = requestUrl != null && requestUrl.startsWith("https://") ? "https://" : "http://";

        String serverName = getSystemServerName();

        if (serverIp != null) {
            // Rows come from the shared DataModelsCache, keyed by the class name, not from a fresh
            // query as in getServerIdForConfigProps.
            List<ServerEnvMaster> serverEnvLst = DataModelsCache.getInstance().retrieve(ServerEnvMaster.class.getName());
            if (serverEnvLst != null) {
                Iterator<ServerEnvMaster> iter = serverEnvLst.iterator();
                while (iter.hasNext()) {
                    ServerEnvMaster serverEnvMaster = iter.next();
                    if (serverEnvMaster == null || requestUrl == null) {
                        continue;
                    }
                    if (!getSystemServerIP().equalsIgnoreCase(serverEnvMaster.getServerIP()) && !serverName.equalsIgnoreCase(serverEnvMaster.getServerIP())) {
                        continue;
                    }
                    StringBuffer serverTempUrl = new StringBuffer("");

                    // Picks the host as it appears in the URL: the row's IP first, then the host
                    // name, then localhost, then 127.0.0.1. When none occurs, the built text is at
                    // most ":port" and cannot equal a URL with a scheme.
                    if (requestUrl.contains(serverEnvMaster.getServerIP())) {
                        serverTempUrl.append(scheme).append(serverEnvMaster.getServerIP());
                    } else if (requestUrl.toLowerCase().contains(serverName.toLowerCase())) {
                        serverTempUrl.append(scheme).append(serverName.toLowerCase());
                    } else if (requestUrl.toLowerCase().contains("localhost")) {
                        serverTempUrl.append(scheme).append("localhost");
                    } else if (requestUrl.contains("127.0.0.1")) {
                        serverTempUrl.append(scheme).append("127.0.0.1");
                    }
                    if (!StringUtils.isNull(serverEnvMaster.getServerPort())) {
                        serverTempUrl.append(':').append(serverEnvMaster.getServerPort());
                    }

                    Logger.warn(" request url :" + requestUrl + "\t currentserverUrl :" + serverTempUrl, ServerUtils.class);

                    if (requestUrl.equalsIgnoreCase(serverTempUrl.toString())) {
                        return true;
                    }
                }
            }
        }
        // Also reached when the local IP or the cached row list is null.
        return false;
    }

    public static Long getServerId() {
        // Outside a cluster no id is looked up.
        if (!AdminConfigUtils.isClustered()) {
            return null;
        }
        return getServerIdForConfigProps();
    }

    public static Long getServerIdForConfigProps() {
        // Returns the id of the first row whose IP column matches this machine's address or host
        // name and whose port is blank or equals the configured HTTP port after trimming. Any
        // exception is logged and gives null.
        try {
        	//  Used server environment master for getting physical machine details
            ServerEnvMaster serverEnvMasterRef = new ServerEnvMaster();
            List<?> lst = serverEnvMasterRef.retrieve();
            String serverIp = null;
            String port = null;
            String hostname = null;
            try {
				InetAddress machine = InetAddress.getLocalHost();
				serverIp = machine.getHostAddress();
				port = String.valueOf(AdminConfigUtils.getHttpServerPort());
				hostname = machine.getHostName();
			} catch (UnknownHostException e) {
				Logger.error("Error" + e.getMessage(), ServerUtils.class);
			}

            if (lst != null && lst.size() > 0) {
                for (int i = 0; i < lst.size(); i++) {
                    ServerEnvMaster master = (ServerEnvMaster) lst.get(i);
                    String portnum = master.getServerPort();
                    if (portnum != null) {
                        portnum = portnum.trim();
                    }

                    if (master.getServerIP().equalsIgnoreCase(serverIp) || master.getServerIP().equalsIgnoreCase(hostname)) {
                        if (StringUtils.isNull(portnum) || port.trim().equalsIgnoreCase(portnum) || port.equals(portnum)) {
                            return master.getId();
                        }
                    }
                }
            }
            return null;
        } catch (Exception e) {
        	Logger.error("Error", ServerUtils.class, e);
            return null;
        }

    }

    public static String getSystemServerIP() {
        // Looked up once per class load and then reused; the address is not refreshed if the
        // host's network settings change.
        if (!StringUtils.isNull(LOCAL_SERVER_IP)) {
            return LOCAL_SERVER_IP;
        }
        try {
            InetAddress machine = InetAddress.getLocalHost();
            LOCAL_SERVER_IP = machine.getHostAddress();

        } catch (UnknownHostException e) {
            LOCAL_SERVER_IP = "";
        }

        return LOCAL_SERVER_IP;
    }

    public static String getSystemServerName() {
        if (!StringUtils.isNull(LOCAL_SERVER_NAME)) {
            return LOCAL_SERVER_NAME;
        }
        try {
            InetAddress machine = InetAddress.getLocalHost();
            LOCAL_SERVER_NAME = machine.getHostName();

        } catch (UnknownHostException e) {
            // On failure the empty string is cached instead of a name.
            LOCAL_SERVER_NAME = "";
        }

        return LOCAL_SERVER_NAME;
    }

    public static String getUserId(UserBean user) {
        if (user != null) {
            // With an LDAP data source the unique id is returned; otherwise the numeric user id is
            // returned as text. A null user gives "".
            return (AdminConfigUtils.isLDAPDatasource() ? user.getUserUniqueId() : String.valueOf(user.getUserId()));
        } else {
            return "";
        }
    }

    /**
     * will return the session user's character set, or UTF-8 if there is no user or character set.
     * If request is null then returns null.
     * @param request
     * @return
     */
    public static String getLanguageCharSet(HttpServletRequest request) {
        // No session is created for a request without one. The user bean is read from the
        // "stiUser" attribute.
        String charSet = null;

        if (request != null) {
            HttpSession session = request.getSession(false);
            UserBean user = session == null ? null : (UserBean) session.getAttribute("stiUser");
            if (user != null && user.getLanguageCharSet() != null) {
                charSet = user.getLanguageCharSet();
            } else {
                charSet = "UTF-8";
            }
        }

        // Null only for a null request; otherwise a session without the "stiUser" bean, or a user
        // without a character set, gives "UTF-8".
        return charSet;
    }

    /**
     * will return the session user's language code, or English if there is no user or language.
     * Returns null if request is null.
     * @param request
     * @return the user's language code
     */
    public static String getLanguage(HttpServletRequest request) {
        String language = null;

        if (request != null) {
            HttpSession session = request.getSession(false);
            UserBean user = session == null ? null : (UserBean) session.getAttribute("stiUser");
            if (user != null && user.getLanguageCd() != null) {
                language = user.getLanguageCd();
            } else {
                // The same fallback applies when the session is missing, so callers comparing with
                // LOCALE_EN treat anonymous requests as English.
                language = CommonConstants.LOCALE_EN;
            }
        }

        return language;
    }

    /**
     * Nothing is done for a null request, and the response is then left untouched as well.
     */
    public static void setContentEncodingType(HttpServletRequest request, HttpServletResponse response) {
        if (request != null) {
            // The response character set is fixed to UTF-8, whatever the user's character set is.
            response.setContentType("text/html; charset=" + "UTF-8");
            try {
                // Under the servlet API this only takes effect if called before any request
                // parameter or body is read, so callers must run it first.
                request.setCharacterEncoding(getLanguageCharSet(request));
            } catch (UnsupportedEncodingException e) {
                Logger.error("Error, encoding is not set or supported", ServerUtils.class, e);
            }
        }
    }
}

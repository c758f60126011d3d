/*
 * Common base for request handlers. execute builds a RequestParameters from either the form
 * parameters or a JSON request body, sets a JavaScript content type, and hands off to the
 * subclass's doExecute. When the system property debug.ui is true, it logs the request URI on
 * arrival and the elapsed milliseconds afterwards. sendJson is the shared way subclasses write a
 * JSON string to the response.
 */
package MITI.web.mimb.actions;

import MITI.web.common.AppHelper;
import MITI.web.common.RequestParameters;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base abstract Action class. It parses the request parameters and wraps request handling with optional
 * performance timing.
 */

public abstract class Action {
   /**
    * Read once when the class loads. Boolean.valueOf accepts "true" in any case and treats every
    * other value, including the default, as false.
    */
   private final static boolean isDebug = Boolean.valueOf(System.getProperty("debug.ui", "false"));

   protected abstract void doExecute(HttpServletRequest request, HttpServletResponse response,
         RequestParameters parameters);

   public final void execute(HttpServletRequest request, HttpServletResponse response) {
      long         startTime = 0;

      if (isDebug) {
         System.out.println(request.getRequestURI() + " Command received (" + this.getClass().getName() + ".java:0)");

         startTime = System.currentTimeMillis();
      }

      RequestParameters parameters = null;

      try {
         parameters = computeRequestParameters(request);
      } catch (IOException | JSONException e) {
         // A body that cannot be read or parsed ends the request with a JSON error built without
         // parameters, and doExecute is never called.
         sendJson(AppHelper.createJsonizedError(null, null, e, true), response);

         return;
      }

      response.setContentType("text/javascript; charset=utf-8");

      try {
         doExecute(request, response, parameters);
      } finally {
         if (isDebug) {
            long endTime = System.currentTimeMillis();

            endTime -= startTime;

            String elapsedTime = NumberFormat.getInstance().format(endTime);
            System.out
            .println("Finished processing " + request.getRequestURI() + " command (took " + elapsedTime + "ms)");
         }
      }
   }

   protected RequestParameters computeRequestParameters(HttpServletRequest request)
      throws IOException, JSONException {
      Map parameters = request.getParameterMap();

      // The body is parsed only when the request has no form or query parameters and its content
      // type mentions application/json. A non-empty parameter map is used as is.
      if (parameters.isEmpty() && (request.getContentType() != null)
         && request.getContentType().contains("application/json")) {
         StringBuffer sb = new StringBuffer();
         String line = null;
         // read the payload of request.
         BufferedReader reader = request.getReader();

         while ((line = reader.readLine()) != null) {
            sb.append(line);
         }
         // run through JSON parsing to fill parameters if there were any.
         if (sb.length() > 0) {
            // A new map replaces the request's parameter map rather than adding to it. An empty
            // body leaves the original empty map in place.
            parameters = new HashMap();
            JSONObject data = new JSONObject(sb.toString());
            Iterator<?> keyIterator = data.keys();

            while (keyIterator.hasNext()) {
               String key = keyIterator.next().toString();
               String value = data.get(key).toString();

               // Each JSON value becomes a String array, matching the shape of servlet parameters.
               // For example, {"objId":["a","b"],"page":2,"x":"undefined"} yields objId=["a","b"]
               // and page=["2"], while x is dropped because its text is undefined.
               if ((value != null) && !value.equalsIgnoreCase("undefined")) {
                  String[] values = null;

                  // A value that is not JSON array text fails to parse and is kept whole as a
                  // one-element array.
                  try {
                     JSONArray valuesArray = new JSONArray(value);
                     values = new String[valuesArray.length()];

                     for (int i = 0; i < valuesArray.length(); i++) {
                        values[i] = valuesArray.getString(i);
                     }

                  } catch (JSONException e) {
                     values = new String[1];
                     values[0] = value;
                  }
                  parameters.put(key, values);
               }
            }
         }
      }

      return new RequestParameters(request.getRequestURI(), parameters);
   }

   /**
    * The content type is set here as well because this method also runs before execute sets it, on
    * the parse-failure path. An IOException from the writer is rethrown unchecked.
    */
   protected void sendJson(String json, HttpServletResponse response) {
      response.setContentType("text/javascript; charset=utf-8");

      try {
         response.getWriter().println(json);
      } catch (IOException ioe) {
         throw new RuntimeException(ioe);
      }
   }
}

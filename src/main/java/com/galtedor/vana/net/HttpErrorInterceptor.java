/*
 * Turns transport failures into DataSourceException. Responses that HttpErrors classes as client
 * or server errors become HttpDataSourceException, carrying the status code, any error codes
 * parsed from the JSON body, and a status message. Other responses pass through untouched. Gson is
 * fetched from the provider only when an error body must be parsed.
 */
package com.galtedor.vana.net;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.galtedor.vana.data.common.dto.RespErrorCodes;
import com.galtedor.vana.exception.DataSourceException;
import com.galtedor.vana.exception.HttpDataSourceException;
import com.galtedor.vana.util.http.HttpErrors;

import java.io.IOException;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import timber.log.Timber;

public final class HttpErrorInterceptor implements Interceptor {
   private final Function0<Gson> gsonProvider;

   public HttpErrorInterceptor(Function0<Gson> gsonProvider) {
      this.gsonProvider = gsonProvider;
   }

   @Override
   public Response intercept(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();
      Response resp;
      try {
         resp = chain.proceed(request);
      } catch (Throwable e) {
         String errorMsg = "Error on: " + request.method() + " " + request.url();
         if (!CancellationChecker.INSTANCE.isCancellation(e)) {
            Timber.e(e, errorMsg);
         }

         String simpleName = Reflection.getOrCreateKotlinClass(e.getClass()).getSimpleName();
         if (simpleName == null) {
            simpleName = "";
         }

         throw sneakyThrow(new DataSourceException(simpleName));
      }

      int httpStatusCode = resp.code();
      String httpStatusMessage = resp.message();

      // The status message falls back to the code when the reason phrase is empty; for example,
      // 503 with no phrase gives "Http status: 503".
      String statusMsg;
      if (httpStatusMessage.length() > 0) {
         statusMsg = httpStatusMessage;
      } else {
         statusMsg = null;
      }

      if (statusMsg == null) {
         statusMsg = "Http status: " + httpStatusCode;
      }

      if (!HttpErrors.isClientErrorCode(httpStatusCode) && !HttpErrors.isServerErrorCode(httpStatusCode)) {
         return resp;
      } else {
         List<String> errCodes = null;
         ResponseBody body = resp.body();
         if (body != null) {
            String errorRespEntity = body.string();
            if (errorRespEntity != null) {
               Gson gson = this.gsonProvider.invoke();
               RespErrorCodes errorRefs = null;
               // A body that is not valid error JSON only logs a warning, and errCodes then
               // becomes an empty list rather than failing the request another way.
               try {
                  errorRefs = gson.fromJson(errorRespEntity, RespErrorCodes.class);
               } catch (JsonParseException e) {
                  Timber.w(e, "Error body is not error JSON");
               }
               if (errorRefs != null) {
                  errCodes = errorRefs.getErrorCodes();
               }

               if (errCodes == null) {
                  errCodes = CollectionsKt.emptyList();
               }

               throw sneakyThrow(new HttpDataSourceException(httpStatusCode, errCodes, statusMsg));
            }
         }

         // Reached when there is no body to read, so the exception carries an empty code list.
         errCodes = CollectionsKt.emptyList();
         throw sneakyThrow(new HttpDataSourceException(httpStatusCode, errCodes, statusMsg));
      }
   }

   // Rethrows any throwable without having to declare it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Casting to the caller-inferred T lets a checked exception pass undeclared. The method
      // never returns, so the throw at call sites only ends the statement.
      throw (T) thrown;
   }
}

/*
 * Builds CloudErrorModel values for the share service's failure cases through one ErrorFactory
 * kept in the static field factory, and the static methods at the bottom of the class forward to
 * it. fromServerResponse is the one builder that reads server data. It parses the error body with
 * Gson into a ServerErrorResponse, maps its code onto ServerError and trims the sub-code to the
 * text between braces. It falls back to a ResponseMapping error when the body is empty, is "{}",
 * fails to parse, or has a missing or unknown code. The other builders null-check their arguments
 * and wrap them in the matching CloudErrorModel subtype.
 */
package app.timestamp;

import com.fendaria.common.service.core.model.CloudErrorModel;
import com.fendaria.common.service.core.model.ServerError;
import com.fendaria.common.service.core.model.ServerErrorResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import kotlin.jvm.internal.Intrinsics;

public abstract class CloudErrors {
    /**
     * Created once in the static initializer and shared by the static helpers below and by callers
     * that use ErrorFactory directly.
     */
    public static final ErrorFactory factory;

    /**
     * Holds no fields, so each result depends only on the arguments passed in.
     */
    public static final class ErrorFactory {
        /**
         * The marker argument is ignored; the static initializer passes null.
         */
        public ErrorFactory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        /**
         * Applies defaults picked by bits in defaultsMask before delegating: bit 1 replaces
         * endpoint with empty text and bit 2 replaces detail, so mask 3 replaces both. For
         * example, mask 1 with a null endpoint passes the non-null check in preConditionNotMet
         * because the endpoint is swapped out first.
         */
        public static CloudErrorModel preConditionNotMetWithDefaults(ErrorFactory errorFactory, String endpoint, String detail, int defaultsMask) {
            if ((defaultsMask & 1) != 0) {
                endpoint = "";
            }
            if ((defaultsMask & 2) != 0) {
                detail = "";
            }
            return errorFactory.preConditionNotMet(endpoint, detail);
        }

        // Returns the text between the first start marker and the following end marker, or the whole text
        private final String extractBetween(String text, String start, String end) {
            try {
                int startIndex = text.indexOf(start);
                if (startIndex != -1) {
                    // The end marker is searched for only after the start marker, so "x{a}b}" with
                    // "{" and "}" gives start 1, end 3 and the result "a".
                    int endIndex = text.indexOf(end, startIndex + start.length());
                    if (endIndex != -1) {
                        String between = text.substring(startIndex + start.length(), endIndex);
                        Intrinsics.checkNotNullExpressionValue(between, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                        return between;
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a null text making indexOf throw, is printed and
                // swallowed, and the method then returns the input as given.
                e.printStackTrace();
            }
            return text;
        }

        public final CloudErrorModel connectivityError(String endpoint, String detail) {
            Intrinsics.checkNotNullParameter(endpoint, "endpoint");
            Intrinsics.checkNotNullParameter(detail, "detail");
            return new CloudErrorModel.Connectivity(endpoint, detail);
        }

        public final CloudErrorModel fromServerResponse(String endpoint, int statusCode, String errorMessage, String detail) {
            Intrinsics.checkNotNullParameter(endpoint, "endpoint");
            Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            Intrinsics.checkNotNullParameter(detail, "detail");
            // An empty body or a bare "{}" carries no server code, so it is reported as a mapping
            // failure with the raw body kept as metadata.
            if (errorMessage.length() <= 0 || Intrinsics.areEqual(errorMessage, "{}")) {
                return responseMapping(endpoint, "Server response incorrectly mapped to object.", errorMessage);
            }
            try {
                ServerErrorResponse serverErrorResponse = (ServerErrorResponse) new Gson().fromJson(errorMessage, ServerErrorResponse.class);
                String subCodeValue = null;
                String serverCode = serverErrorResponse.getServerCode();
                // A body that parses but has no server code is treated the same as an empty body.
                if (serverCode == null || serverCode.length() == 0) {
                    return responseMapping(endpoint, "Server response incorrectly mapped to object.", errorMessage);
                }
                Integer statusCodeValue = Integer.valueOf(statusCode);
                // A code with no matching ServerError constant makes valueOf throw
                // IllegalArgumentException, which the catch below turns into a mapping error.
                ServerError serverError = ServerError.valueOf(serverErrorResponse.getServerCode());
                String serverMessage = serverErrorResponse.getServerMessage();
                String serverTypeName = serverErrorResponse.getServerTypeName();
                String subCode = serverErrorResponse.getSubCode();
                if (subCode != null) {
                    // Only the part between the first "{" and the next "}" is kept; without both
                    // braces the sub-code passes through whole.
                    subCodeValue = factory.extractBetween(subCode, "{", "}");
                }
                // The untrimmed body is stored alongside the parsed fields, so callers still see
                // exactly what the server sent.
                return new CloudErrorModel.RequestDenied(endpoint, statusCodeValue, serverError, serverMessage, serverTypeName, subCodeValue, errorMessage, detail);
            } catch (Exception e) {
                // Only parse failures and enum-lookup failures become a mapping error; any other
                // exception is rethrown to the caller.
                if (!(e instanceof JsonSyntaxException) && !(e instanceof IllegalArgumentException)) {
                    throw e;
                }
                return responseMapping(endpoint, "Server response incorrectly mapped to object.", errorMessage);
            }
        }

        public final CloudErrorModel preConditionNotMet(String endpoint, String detail) {
            Intrinsics.checkNotNullParameter(endpoint, "endpoint");
            Intrinsics.checkNotNullParameter(detail, "detail");
            return new CloudErrorModel.PreConditionNotMet(endpoint, detail);
        }

        public final CloudErrorModel responseMapping(String endpoint, String detail, String metaData) {
            Intrinsics.checkNotNullParameter(endpoint, "endpoint");
            Intrinsics.checkNotNullParameter(detail, "detail");
            Intrinsics.checkNotNullParameter(metaData, "metaData");
            return new CloudErrorModel.ResponseMapping(endpoint, detail, metaData);
        }

        /**
         * The throwable is not null-checked; only detail must be non-null.
         */
        public final CloudErrorModel systemError(Throwable throwable, String detail) {
            Intrinsics.checkNotNullParameter(detail, "detail");
            return new CloudErrorModel.SystemError(throwable, detail);
        }
    }

    static {
        // Runs once at class load, so factory is set before any static helper can be called.
        ErrorFactory errorFactory = new ErrorFactory(null);
        factory = errorFactory;
    }

    /**
     * Each static helper forwards to factory; responseMapping and preConditionNotMetWithDefaults
     * have no static forwarder and are reached through factory.
     */
    public static final CloudErrorModel connectivityError(String endpoint, String detail) {
        return factory.connectivityError(endpoint, detail);
    }

    public static final CloudErrorModel fromServerResponse(String endpoint, int statusCode, String errorMessage, String detail) {
        return factory.fromServerResponse(endpoint, statusCode, errorMessage, detail);
    }

    public static final CloudErrorModel preConditionNotMet(String endpoint, String detail) {
        return factory.preConditionNotMet(endpoint, detail);
    }

    public static final CloudErrorModel systemError(Throwable throwable, String detail) {
        return factory.systemError(throwable, detail);
    }
}

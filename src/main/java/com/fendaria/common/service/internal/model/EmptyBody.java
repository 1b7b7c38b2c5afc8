package com.fendaria.common.service.internal.model;

/**
 * Request body without content.
 */
final public class EmptyBody {

    /** Public constructor */
    public EmptyBody() { }

    //region toString()

    @Override
    public String toString() {
        // Always yields "EmptyBody{}", since there is no content to show.
        final StringBuilder sb = new StringBuilder("EmptyBody{");
        sb.append('}');
        return sb.toString();
    }

    //endregion

}

package com.daltaro.utils;

import com.daltaro.model.Model;

public class ContextProvider {

    /**
     * The context key of related content requests, from the template.
     */
    public static String getContext() {
        return Model.getInstance().getInitData().getScaffold().getRelatedContentContext();
    }
}

// Stand-in for PolyScope's LanguagePack of the controller interface: the texts of the chosen language.
package com.ur.polyscope.controllerinterface;

import com.ur.i18n.TextResource;

public class LanguagePack {
    private static final TextResource TEXT_RESOURCE = new TextResource();

    public static TextResource getTextResource() {
        return TEXT_RESOURCE;
    }
}

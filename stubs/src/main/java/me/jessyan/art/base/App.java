// Replacement for the MVPArt framework (not served): the Application that holds the app component.
package me.jessyan.art.base;

import component.AppComponent;

public interface App {
    AppComponent getAppComponent();
}

// Replacement for the MVPArt framework (not served): a repository, told when its presenter ends.
package me.jessyan.art.mvp;

public interface IModel {
    void onDestroy();
}

// Replacement for the MVPArt framework (not served): a presenter, destroyed with its view.
package me.jessyan.art.mvp;

public interface IPresenter {
    void onDestroy();
}

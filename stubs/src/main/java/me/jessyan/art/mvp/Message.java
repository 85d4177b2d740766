// Replacement for the MVPArt framework (not served): the message a view hands to a presenter and
// gets back in IView.handleMessage.
package me.jessyan.art.mvp;

public final class Message {
    public int what;
    public int arg1;
    public Object obj;
    private IView target;

    public static Message obtain() {
        return new Message();
    }

    public static Message obtain(IView target, int what) {
        Message message = new Message();
        message.target = target;
        message.what = what;
        return message;
    }

    public static Message obtain(IView target, int what, Object obj) {
        Message message = obtain(target, what);
        message.obj = obj;
        return message;
    }

    public IView getTarget() {
        return target;
    }

    /** Hands this message to its target view and keeps it usable afterwards. */
    public void handleMessageToTargetUnrecycle() {
        if (target == null) throw new IllegalArgumentException("target is null");
        target.handleMessage(this);
    }

    /** Hands this message to its target view, then clears it. */
    public void handleMessageToTarget() {
        handleMessageToTargetUnrecycle();
        recycle();
    }

    public void recycle() {
        what = 0;
        arg1 = 0;
        obj = null;
        target = null;
    }
}

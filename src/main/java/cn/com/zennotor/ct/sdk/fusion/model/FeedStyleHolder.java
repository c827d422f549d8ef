package cn.com.zennotor.ct.sdk.fusion.model;

/** The placeholder shown while a list is empty. State: 0 loading, 1 empty, 2 failed. */
public class FeedStyleHolder implements IFeedType {
    private int state;

    public FeedStyleHolder(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

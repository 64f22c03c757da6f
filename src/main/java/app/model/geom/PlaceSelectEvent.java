package app.model.geom;

/**
 * Posted on the EventBus when a slot is chosen: type 2 with the place id renews it, type 1 with
 * place id 0 adds a slot.
 */
public class PlaceSelectEvent {
    public int type;
    public int placeId;

    /**
     * Nothing checks that type and placeId form one of the pairs described above.
     */
    public PlaceSelectEvent(int type, int placeId)
    {
        this.type = type;
        this.placeId = placeId;
    }
}

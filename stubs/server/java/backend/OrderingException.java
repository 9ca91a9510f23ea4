package backend;

/** A request the local ordering APIs refuse: the HTTP status and the message of the reply. */
public class OrderingException extends RuntimeException {

    public final int status;

    public OrderingException(int status, String message) {
        super(message);
        this.status = status;
    }

    public static OrderingException notFound(String what) {
        return new OrderingException(404, what + " not found");
    }

    public static OrderingException invalid(String message) {
        return new OrderingException(400, message);
    }
}

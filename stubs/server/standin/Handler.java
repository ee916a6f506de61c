// Stand-in for the app's backend server (the PHP scripts at 203.0.113.10): one script's handler.
package standin;

public interface Handler {
    Reply handle(Req req) throws Exception;
}

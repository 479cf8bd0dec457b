package ni.ucslib;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one session per manager address, port, user, password and authentication setting, so
 * every node on the same manager shares its login and its worker thread.
 */
public class CiscoUCSSessionMap
{
    private static final CiscoUCSSessionMap instance = new CiscoUCSSessionMap();

    private final Map<List<Object>, CiscoUCSSessionInst> sessions = new HashMap<>();

    public static CiscoUCSSessionMap getInstance()
    {
        return instance;
    }

    public synchronized CiscoUCSSessionInst findUCSConnection(String address, String port, String user, String password, boolean enableAuth)
    {
        return sessions.computeIfAbsent(List.of(address, port, user, password, enableAuth),
                key -> new CiscoUCSSessionInst(address, port, user, password, enableAuth));
    }
}

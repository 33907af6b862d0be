/*
 * Subclass of BaseRpcEndpoint that adds only a logger.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultRpcEndpoint extends BaseRpcEndpoint {
	
	private static Logger log = LoggerFactory.getLogger(DefaultRpcEndpoint.class);

}

package com.dalrario.alerts.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class Node.
 * Root of the parameter tree of an alert mode, unmarshalled from AlertModeMap.modeParameters.
 * Each node has a name, a value and its child nodes, read by Castor from XML of this form:
 * <pre>
 * &lt;node name="email"&gt;
 *     &lt;node name="subject"&gt;&lt;value&gt;Alert&lt;/value&gt;&lt;/node&gt;
 *     &lt;node name="recipients"&gt;
 *         &lt;node name="to"&gt;&lt;value&gt;ops@example.com&lt;/value&gt;&lt;/node&gt;
 *     &lt;/node&gt;
 * &lt;/node&gt;
 * </pre>
 */
public class Node implements Serializable {

	private static final long serialVersionUID = 6129054360817237705L;

	private String name = null;
	private String value = null;
	private List<Node> nodes = new ArrayList<Node>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the child nodes, an empty array when there are none
	 */
	public Node[] getNode() {
		return nodes.toArray(new Node[nodes.size()]);
	}

	public void addNode(Node node) {
		nodes.add(node);
	}
}

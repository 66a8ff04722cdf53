package com.dalrario.config.uiconfig;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.exolab.castor.xml.Unmarshaller;

/**
 * The Class Configuration.
 * Root of a configuration definition file (sti_config*): the sections it defines.
 */
public class Configuration {

	private List<Section> sections = new ArrayList<Section>();

	/**
	 * <b>Description:</b> Reads a configuration definition from XML.
	 * @param reader the definition file
	 * @return Configuration
	 */
	public static Configuration unmarshal(Reader reader) throws Exception {
		return (Configuration) Unmarshaller.unmarshal(Configuration.class, reader);
	}

	public Section[] getSection() {
		return sections.toArray(new Section[sections.size()]);
	}

	public void addSection(Section section) {
		sections.add(section);
	}
}

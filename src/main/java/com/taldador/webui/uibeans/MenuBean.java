package com.taldador.webui.uibeans;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.access.ResourceRequest;
import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.i18n.servlet.Localizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * UI bean that stores the menu structure.
 */
public class MenuBean{
	
	Localizer I18NM = null;
	private static ILogger LOGGER = LogManager.getLogger(MenuBean.class);
	
	private ArrayList menuItems;
	private boolean hasRestrictedView = false;

	private static final String NAME = "name";
	private static final String IMAGE = "image";
	private static final String URL = "url";
	private static final String COLOR_INDEX = "colorIndex";
	private static final String VISIBLE_BY = "visibleBy";
	private static final String RESTRICTED_BY = "restrictedBy";
	private static final String DISABLED = "disabled";
	
	private AccessSession accSession = null;
	private final ResourceRequest resRequest = new ResourceRequest();

	public List activeUIcomponents;

	/*
	 * Initialize the List of the active UI components
	 */
	public MenuBean() {
		// Every authorization check made by this bean reuses this request with resource type 3;
		// only the resource name changes per check.
		resRequest.setResourceType(ResourceRequest.MENU_TYPE);
		activeUIcomponents = new ArrayList();
		// Only top-level modules whose configured display name is collected here are loaded by
		// setMenuItems, so each menu file's "name" attribute must match a displayName exactly.
		if (getConfig().getBoolean("topMenuItems/policyManagement/enabled")) {
			activeUIcomponents.add(getConfig().getElementValue("topMenuItems/policyManagement/displayName"));
		}
		if (getConfig().getBoolean("topMenuItems/operationalManagement/enabled")) {
			activeUIcomponents.add(getConfig().getElementValue("topMenuItems/operationalManagement/displayName"));
		}
		if (getConfig().getBoolean("topMenuItems/businessAnalysis/enabled")) {
			activeUIcomponents.add(getConfig().getElementValue("topMenuItems/businessAnalysis/displayName"));
		}
		if (getConfig().getBoolean("topMenuItems/tools/enabled")) {
			activeUIcomponents.add(getConfig().getElementValue("topMenuItems/tools/displayName"));
		}
		if (getConfig().getBoolean("topMenuItems/confluentAdministration/enabled")) {
			activeUIcomponents.add(getConfig().getElementValue("topMenuItems/confluentAdministration/displayName"));
		}
	}

	private Config getConfig() {
		return ServerConfig.getInstance().getConfig();
	}

	public String getSessionToken(){
		
		if(accSession == null){
			return null;
		}
		return accSession.getSessionToken();
		
	}
	
	public void setSessionToken(String token){
		
		AccessSessionFactory factory = AccessSessionFactory.getInstance();
		accSession = factory.getSession(token); 
		
	}
	/**
	 * Sets whether this bean is in restricted view.
	 * 
	 * @param value True if restricted users are only allowed to view 
	 * certain content.
	 */
	public void setIsRestrictedView(boolean value)
	{
		hasRestrictedView = value;
	}
	
	/**
	 * Builds the message key from an item name, e.g. "Policy Management" becomes
	 * "MENU_POLICY_MANAGEMENT".
	 */
	private String getTranslationKey(String name){
		name =  "menu_"+name;
		name = name.replace(' ', '_');
		name = name.toUpperCase();
		return name;
	}
	
	/**
	 * Loads the menu items from XML. Errors are logged.
	 * 
	 * @param fileName The stream that contains the menu items.
	 */
	public void setMenuItems(InputStream fileName) throws Exception {
		// Replaced before parsing, so a parse error leaves an empty menu (or the items added
		// before the error) instead of the old one.
		menuItems = new ArrayList();

		try {
			DocumentBuilderFactory dbf =
				DocumentBuilderFactory.newInstance();
			// do not resolve external entities, where the parser supports it
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException pce) {
				// feature not supported by this parser
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			// The root element is the menu, and its child elements are the top-level modules.
			Document doc = db.parse(fileName);

			Element menu =
				doc.getDocumentElement();

			NodeList modules = menu.getChildNodes();
			// Text and comment nodes among the children are skipped by the element-type checks at
			// each level.
			for (int i = 0; i < modules.getLength(); i++) {
				Node module = modules.item(i);
				Element element;
				String moduleName;
				String urlString;
				if (module.getNodeType() == Node.ELEMENT_NODE) {
					//Get module name
					element = (Element)module;
					moduleName = element.getAttribute("name");
					
					//check if active
					if(!activeUIcomponents.contains(moduleName))	
						continue;
					
					// getAttribute returns an empty string for a missing attribute, which parses
					// as false, so the item is kept.
					String disabledString = element.getAttribute(DISABLED);
					Boolean disabled = null;
					if (disabledString != null)
					{
						disabled = new Boolean(disabledString);
						if (disabled.booleanValue())
						{
							// skip this menu item
							continue;
						}
					}
					
					// check to see if we are restricted from seeing
					// this menu item.
					String resourceName = element.getAttribute(RESTRICTED_BY);
					// The same disabled and restricted checks run at every level; a rejected
					// parent drops its whole subtree.
					if(!isAuthorized(resourceName))
						continue;
					
					
					String menuImage = element.getAttribute(IMAGE);
					String menuURL = element.getAttribute(URL);
					String colorIndexString = element.getAttribute(COLOR_INDEX);

					// A missing or non-numeric colorIndex throws here; the catch below logs it and
					// loading stops, keeping only the modules already added.
					MenuItem item =
						new MenuItem(moduleName, menuURL, Integer.parseInt(colorIndexString));
					// Added before its children are built, so the item is listed even if it ends
					// up with none.
					menuItems.add(item);
					item.setImage(menuImage);
					
					//iterating the child nodes of a top MenuItem to get its SubMenuItems 
					//with its details
					NodeList subTreeNodes = element.getChildNodes();				//Get all the subTree Nodes
					for(int itemIndex = 0; itemIndex < subTreeNodes.getLength(); itemIndex++){
						
						Node subTreeNode = subTreeNodes.item(itemIndex);
						Element subTreeElem;
						String subTreeName;
						
						if(subTreeNode.getNodeType() == Node.ELEMENT_NODE){
							
							subTreeElem = (Element)subTreeNode;
							
							disabledString = subTreeElem.getAttribute(DISABLED);
							disabled = null;
							if (disabledString != null)
							{
								disabled = new Boolean(disabledString);
								if (disabled.booleanValue())
								{
									// skip this menu item
									continue;
								}
							}
							
							// check to see if we are restricted from seeing
							// this menu item.
							resourceName = subTreeElem.getAttribute(RESTRICTED_BY);
							if(!isAuthorized(resourceName))
								continue;
							
							
							subTreeName = subTreeElem.getAttribute(NAME);
							
							//Sub menu if the node has children, otherwise a link
							NodeList secLevelTreeNodes = subTreeElem.getChildNodes();
							// Any child node, including whitespace text, counts here, so an
							// element with only whitespace inside becomes a submenu rather than a
							// link.
							if(secLevelTreeNodes.getLength() > 0){
								// A second-level submenu has no link of its own; only its children
								// navigate.
								MenuItem secLevelTree = new MenuItem(subTreeName);		//create the Sub Menu
								item.addChild(secLevelTree);
								
								//iterating all the nodes in the second-level sub menu items
								for(int i2 = 0 ; i2 < secLevelTreeNodes.getLength() ; i2++){
									Node secLevelTreeNode = secLevelTreeNodes.item(i2);
									Element secLevelTreeElem;
									String secLevelTreeName;
									
									if(secLevelTreeNode.getNodeType() == Node.ELEMENT_NODE){
										
										secLevelTreeElem = (Element)secLevelTreeNode;
										
										//check if the item is disabled.
										disabledString = secLevelTreeElem.getAttribute(DISABLED);
										disabled = null;
										if (disabledString != null)
										{
											disabled = new Boolean(disabledString);
											if (disabled.booleanValue())
											{
												// skip this menu item
												continue;
											}
										}
										
										// check to see if we are restricted from seeing
										// this menu item.
										resourceName = secLevelTreeElem.getAttribute(RESTRICTED_BY);
										if(!isAuthorized(resourceName))
											continue;
										
										
										secLevelTreeName = secLevelTreeElem.getAttribute(NAME);
										
										NodeList service_children = secLevelTreeElem.getChildNodes();
										// A third-level node with children keeps its own URL and
										// also holds leaf links; deeper nesting than this is not
										// read.
										if(service_children.getLength() > 0){
											
											urlString = secLevelTreeElem.getAttribute(URL);
											MenuItem service = new MenuItem(secLevelTreeName,urlString);
											secLevelTree.addChild(service);
											
											for(int j = 0; j < service_children.getLength(); j++){
												Node child = service_children.item(j);
												Element childElem;
												String childName;
												
												if(child.getNodeType() == Node.ELEMENT_NODE){
													
													childElem = (Element)child;
													
													//check if the item is disabled.
													disabledString = childElem.getAttribute(DISABLED);
													disabled = null;
													if (disabledString != null)
													{
														disabled = new Boolean(disabledString);
														if (disabled.booleanValue())
														{
															// skip this menu item
															continue;
														}
													}
													
													// check to see if we are restricted from seeing
													// this menu item.
													resourceName = childElem.getAttribute(RESTRICTED_BY);
													if(!isAuthorized(resourceName))
														continue;
													
													
													childName = childElem.getAttribute(NAME);
													urlString = childElem.getAttribute(URL);
													MenuItem m = new MenuItem(childName,urlString);
													service.addChild(m);
												}
											}
										}
										else{
											urlString = secLevelTreeElem.getAttribute(URL);
											MenuItem sub_item = new MenuItem(secLevelTreeName,urlString);
											secLevelTree.addChild(sub_item);
										}
									}
								}
							}
							else{
								urlString = subTreeElem.getAttribute(URL);
								MenuItem subItem = new MenuItem(subTreeName,urlString);
								item.addChild(subItem);
							}
						}
					}
				}
			}
		}
		catch(Exception e){
			// Logged at INFO and swallowed, so callers never see the declared exception from
			// parsing.
			LOGGER.log(Level.INFO, e.getMessage(), e);
		}
	}

	/**
	 * Returns the visible menu items and their children in XML format.
	 * @param i18nMsg The localized messages to display for the menu items 
	 * in the user's preferred language.
	 * @return The menu items in XML format.
	 */
	public String toString(Localizer i18nMsg) {

		StringBuffer xmlString;

		xmlString = new StringBuffer();
		xmlString.append("<menu>");
		// Requires setMenuItems to have run first; otherwise menuItems is null and this throws.
		for (int i = 0; i < menuItems.size(); i++) {
			MenuItem menuItem = (MenuItem)menuItems.get(i);
			xmlString.append(menuItem.toString(i18nMsg));
		}
		xmlString.append("</menu>");
		return xmlString.toString();
	}


	/**
	 * @param id The id of the link to toggle (expanded property). The id is 
	 * assumed to match the localized name of the menu item and should be unique 
	 * across all menu items.
	 * @param loc The current user's locale.
	 * @param i18nMsg The localized messages for the current user.
	 */
	public void toggleIsExpanded(
		String id, Locale loc, Localizer i18nMsg) {
		// Top-level modules that do not contain the id are collapsed, so at most the matching
		// branch stays open.
		for (int i = 0; i < menuItems.size(); i++) {
			MenuItem menuItem = (MenuItem)menuItems.get(i);
			boolean done = menuItem.toggleIsExpanded(id, loc, i18nMsg);

			// Note the name lookup inside uses the localized message, so an id missing from the
			// bundle compares against an empty string.
			if (done == false) {
				menuItem.collapse();
			}
		}
	}


	/**
	 * Toggles whether the menu item is expanded.
	 * @param id The id of the link to toggle (expanded property). The id 
	 * is assumed to match the name of the menu item and should be unique 
	 * across all menu items.
	 */
	public void toggleIsExpanded(String id) {
		for (int i = 0; i < menuItems.size(); i++) {
			MenuItem menuItem = (MenuItem)menuItems.get(i);
			boolean done = menuItem.toggleIsExpanded(id);

			if (done == false) {
				menuItem.collapse();
			}
		}
	}
	
	private boolean isAuthorized(String resourceName) throws Exception{
		// With no session or no restrictedBy value, the item is shown to everyone.
		if(resourceName == null || accSession == null)
			return true;
		
		if(resourceName.trim().length() <=0 )
			return true;
		
		resRequest.setResource(resourceName);
		// Uses the bean's I18NM, which is null unless set elsewhere in the package.
		return accSession.isAuthorized(resRequest, I18NM);
		
	}
	/**
	 * The Menu Item class that represents each level of the menu structure.
	 * This also recursively contains a list of the child MenuItems that are
	 * substructures of this level.
	 */
	public class MenuItem {
		private String name;
		private String link;
		private boolean isExpanded;
		private boolean isVisible;
		private String image;
		private ArrayList children;
		/**
		 * -1 means no colorIndex attribute is written in the XML.
		 */
		private int colorIndex = -1;

		/**
		 * Creates a MenuItem with the specified name and url.
		 * @param name The name of the menu item.
		 * @param link The link to navigate to when this item is selected.
		 */
		public MenuItem(String name, String link) {
			this.name = name;
			this.link = link;
			isExpanded = false;
			isVisible = true;
		}
		
		/**
		 * Creates a MenuItem with the specified name, url,
		 *  and color index.
		 * @param name The name of the menu item.
		 * @param link The link to navigate to when this item is selected.
		 * @param colorIndex Index that determines what color to 
		 * highlight this item on the top category tabs.
		 */
		public MenuItem(String name, String link, int colorIndex) {
			this.name = name;
			this.link = link;
			isExpanded = false;
			isVisible = true;
			this.colorIndex = colorIndex;
		}

		/**
		 * Creates a MenuItem with the specified name, but is not a link.
		 * @param name The name of the menu item that is not a link.
		 */
		public MenuItem(String name) {
			this.name = name;
			isExpanded = false;
			isVisible = true;
		}
		
		/**
		 * Creates a MenuItem with the specified name and color index.
		 * @param name The name of the menu item.
		 * @param colorIndex Index that determines what color to 
		 * highlight this item on the top category tabs.
		 */
		public MenuItem(String name, int colorIndex) {
			this.name = name;
			isExpanded = false;
			isVisible = true;
			this.colorIndex = colorIndex;
		}
		

		/**
		 * Sets the image filepath.
		 * @param image Relative URL of the image.
		 */
		public void setImage(String image) {
			this.image = image;
		}

		/**
		 * Adds a child to this menu.
		 * @param child The child MenuItem.
		 */
		public void addChild(MenuItem child) {
			if (this.children == null) {
				this.children = new ArrayList();
			}
			this.children.add(child);
		}


		private boolean isLeaf() {
			if (children == null) {
				return true;
			}
			return false;
		}


		private boolean hasImage() {
			if (image == null) {
				return false;
			}
			return true;
		}
		
		
		/**
		 * Missing keys yield an empty string, so the rendered name is blank rather than an error.
		 */
		public String getMessage(String name, Localizer i18nMsg) {
			String returnString = "";
			try {
				returnString = i18nMsg.getMessage(name);
			} catch (Exception e) {
				//No message for this key; return an empty string.
			}
			return returnString;
		}


		/**
		 * Returns this MenuItem formatted as an XML element. Categories are
		 * represented as module elements and links are represented as item
		 * elements. Attributes include:
		 * <ul><li>name: displayed in the menu</li>
		 * <li>id: used for navigation and JavaScripts</li>
		 * <li>image: relative URL of image to display next to the name</li>
		 * <li>link: determines which page to navigate to.</li>
		 * <li>current: whether this category is currently expanded/selected</li>
		 * <li>show: whether this category should be visible in the menu</li>
		 * <li>colorIndex: Index that determines what color to highlight this item on the top category tabs</li>
		 * </ul>
		 * @param i18nMsg The localized list of messages for the user's preferred 
		 * language and locale.
		 * @return This MenuItem in XML format.
		 */
		public String toString(Localizer i18nMsg) {

			StringBuffer xmlString = new StringBuffer(200);
			// Only non-negative indexes are written, e.g. 2 gives ' colorIndex="2"'.
			String colorIndexAttr = (colorIndex < 0)?"":(
					" colorIndex=\""+
					colorIndex +
					"\"");
			if (isLeaf()) {
				//Check if the menu item is visible
				if (isVisible)
				{										
					// Name, id, image and link are appended without XML escaping, so quotes or
					// angle brackets in them produce malformed output; a null image or link prints
					// as "null".
					xmlString.append("<item name=\"").append(getMessage(
						getTranslationKey(this.name), i18nMsg)).append(
					"\" id=\"").append(this.name).append("\" image=\"").append(
					this.image).append("\" link=\"").append(this.link).append(
					"\" current=\"").append(isExpanded).append("\" show=\"").append(
						isVisible).append("\"").append(	colorIndexAttr).append("/>");
				}
			} else { //not a leaf
				if (isVisible)
				{
					if (hasImage()) {
						xmlString.append("<module name=\"").append(getMessage(
							getTranslationKey(this.name), i18nMsg)).append(
							"\" id=\"").append(this.name).append("\" image=\"").append(
							this.image).append("\" current=\"").append(isExpanded).append(
							"\" show=\"").append(isVisible).append("\"").append(
							colorIndexAttr).append(">");
					} else {
						xmlString.append("<module name=\"").append(getMessage(
							getTranslationKey(this.name), i18nMsg)).append(
							"\" id=\"").append(this.name).append("\" current=\"").append(isExpanded);
							// A module without an image writes its link only when non-empty; a
							// module with an image never writes one.
							if (null != this.link && ! this.link.equals("")){
								xmlString.append("\" link=\"").append(this.link);
							}
							xmlString.append("\" show=\"").append(isVisible).append("\"").append(
							colorIndexAttr).append(">");
					}			
					// Children are written only while expanded, so collapsed modules render as
					// empty elements.
					if (isExpanded) {

						for (int i = 0; i < children.size(); i++) {
							MenuItem child = (MenuItem)children.get(i);
							xmlString.append(child.toString(i18nMsg));
						}
					}
					
					xmlString.append("</module>");
				}
			}			

			return xmlString.toString();
		}


		/**
		 * Toggles whether this menu item is expanded.
		 * @param id The id of the link to toggle (expanded property). The 
		 * id is assumed to match the name of the menu item and should be 
		 * unique across all menu items.
		 * @return Whether this toggle had an effect on this menu item or any 
		 * of it's children.
		 */
		public boolean toggleIsExpanded(String id) {
			// Selecting a leaf always marks it current; every non-matching leaf is cleared,
			// leaving one current link.
			if (isLeaf()) {
				if (id.equals(this.name)) {
					isExpanded = true;
					return true;
				} else {
					isExpanded = false;
					return false;
				}
			} else {
				// Clicking an open module collapses it and its whole subtree; clicking a closed
				// one opens it alone.
				if (id.equals(this.name)) {
					if (isExpanded) {
						collapse();
					} else {
						isExpanded = true;
					}
					return true;
				} else {
					boolean done = false;
					for (int i = 0; i < children.size(); i++) {
						MenuItem child = (MenuItem)children.get(i);
						// The non-short-circuit |= makes every child run, so non-matching siblings
						// are cleared too.
						done |= child.toggleIsExpanded(id);
					}
					if (done == false) {
						// A parent stays expanded only while some descendant matched.
						isExpanded = false;
					}
					return done;
				}
			}
		}


		/**
		 * Toggles whether this menu item is expanded.
		 * @param id The id of the link to toggle (expanded property). The 
		 * id is assumed to match the localized name of the menu item and 
		 * should be unique across all menu items.
		 * @param loc The current user's locale.
		 * @param i18nMsg The localized list of messages for the user.
		 * @return Whether this toggle had an effect on this menu 
		 * item or any of it's children.
		 */
		public boolean toggleIsExpanded(String id, Locale loc,
			Localizer i18nMsg) {
				
            // Matches against the translated name, so two items whose translations coincide both
            // respond.
            String thisName = getMessage(
                    					getTranslationKey(this.name), i18nMsg);

			if (isLeaf()) {
				if (id.equals(thisName)) {
					isExpanded = true;
					return true;
				} else {
					isExpanded = false;
					return false;
				}
			} else {
				if (id.equals(thisName)) {
					if (isExpanded) {
						collapse();
					} else {
						isExpanded = true;
					}
					return true;
				} else {
					boolean done = false;
					for (int i = 0; i < children.size(); i++) {
						MenuItem child = (MenuItem)children.get(i);
						done |= child.toggleIsExpanded(id, loc, i18nMsg);
					}
					if (done == false) {
						isExpanded = false;
					}
					return done;
				}
			}

		}


		/**
		 * Collapses this MenuItem and all of it's children recursively.
		 */
		public void collapse() {
			isExpanded = false;

			if (isLeaf()) {
				return;
			}

			for (int i = 0; i < children.size(); i++) {
				MenuItem child = (MenuItem)children.get(i);
				child.collapse();
			}
		}

	}


}

// The name the test engine's WSDL page asks for: it loads the console's message catalog.
document.write('<script type="text/javascript" src="/ccore/js/messageCatalog.js"></script>');

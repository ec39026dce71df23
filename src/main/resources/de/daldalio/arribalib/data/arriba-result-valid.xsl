<?xml version="1.0" encoding="UTF-8"?>
<!-- Number of complete results (no missing value) in the as:intermediate document, as bare digits. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:as="http://daldalio.de/ns/arriba/status" xmlns:al="http://daldalio.de/ns/arribalib">
	<xsl:output method="text"/>
	<xsl:template match="/">
		<xsl:value-of select="count(/as:intermediate/al:result[not(al:messages/al:missing)])"/>
	</xsl:template>
</xsl:stylesheet>

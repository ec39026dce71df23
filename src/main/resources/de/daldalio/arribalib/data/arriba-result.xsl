<?xml version="1.0" encoding="UTF-8"?>
<!-- Result XML for the practice program: the consultation and the complete results of the
	as:intermediate document under one ar:arriba-result element. The per-version stylesheets import
	this one and set $version. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:as="http://daldalio.de/ns/arriba/status" xmlns:al="http://daldalio.de/ns/arribalib"
		xmlns:ar="http://daldalio.de/ns/arriba/arriba-result" exclude-result-prefixes="as">
	<xsl:variable name="version"/>
	<xsl:template match="/as:intermediate">
		<ar:arriba-result version="{$version}">
			<xsl:copy-of select="al:consultation | al:result[not(al:messages/al:missing)]"/>
		</ar:arriba-result>
	</xsl:template>
</xsl:stylesheet>

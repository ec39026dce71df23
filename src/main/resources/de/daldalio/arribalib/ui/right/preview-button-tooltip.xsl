<?xml version="1.0" encoding="UTF-8"?>
<!-- Tooltip (HTML) of the print tab's preview button, made from the al:result: what is still
	missing for the print, or what the button does. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:al="http://daldalio.de/ns/arribalib" exclude-result-prefixes="al">

	<xsl:output method="html" omit-xml-declaration="yes" encoding="UTF-8"/>

	<xsl:template match="/al:result">
		<html>
			<body>
				<xsl:choose>
					<xsl:when test="al:messages/al:printMissing">
						<b>Für den Ausdruck fehlt noch:</b>
						<ul>
							<xsl:for-each select="al:messages/al:printMissing">
								<li><xsl:value-of select="."/></li>
							</xsl:for-each>
						</ul>
					</xsl:when>
					<xsl:otherwise>Vorschau des Ausdrucks, zum Speichern als PDF und zum Drucken</xsl:otherwise>
				</xsl:choose>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
